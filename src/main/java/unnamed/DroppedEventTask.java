/*
 * Stores two objects and a long, and reads them differently depending on which of three interface
 * methods is called. invoke forwards them with an event to an exoplayer analytics helper. execute
 * passes a context and a computed value to owner.c_3.i0. apply records a dropped-event count in
 * the log_event_dropped table. Each method assumes the matching constructor was used; otherwise
 * its casts fail.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.applovin.exoplayer2.a.b;

public final class DroppedEventTask implements com.applovin.exoplayer2.l.p.a, bc1.a, q51.b {
	public DroppedEventTask(zg1 owner, ef1 context, long delay) {
        this.primaryType = owner;
        this.secondaryType = context;
        this.timestamp = delay;
	}

	public DroppedEventTask(b.a eventTime, Object value, long time) {
        this.primaryType = eventTime;
        this.secondaryType = value;
        this.timestamp = time;
	}

	public DroppedEventTask(String logSource, kl0.a reason, long count) {
        this.primaryType = logSource;
        this.secondaryType = reason;
        this.timestamp = count;
	}

	@Override
	public final void invoke(Object event) {
        com.applovin.exoplayer2.a.a.z((b.a) this.primaryType, this.secondaryType, this.timestamp, (b) event);
	}

	@Override
	public final Object execute() {
        zg1 owner = (zg1) this.primaryType;
        ef1 context = (ef1) this.secondaryType;
        long delay = this.timestamp;
        // The value passed is owner.g.a() plus delay, e.g. a reading of 1000 and a delay of 500
        // pass 1500.
        owner.c_3.i0(context, owner.g.a() + delay);
		return null;
	}

	@Override
	public final Object apply(Object dbObj) {
		String logSource = (String) this.primaryType;
		kl0.a reason = (kl0.a) this.secondaryType;
		long droppedCount = this.timestamp;
		SQLiteDatabase db = (SQLiteDatabase) dbObj;
		gu encoding = q51.h;
		// The Boolean that q51.w returns for the SELECT 1 query decides the branch: false inserts
		// a row that starts the count at droppedCount, and true adds droppedCount to the stored
		// count.
		if (!((Boolean) q51.w(db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", new String[]{logSource, Integer.toString(reason.c)}), bl1.i)).booleanValue()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("log_source", logSource);
			contentValues.put("reason", Integer.valueOf(reason.c));
			contentValues.put("events_dropped_count", Long.valueOf(droppedCount));
			db.insert("log_event_dropped", null, contentValues);
		} else {
			// droppedCount is concatenated into the SQL text while source and reason stay bound
			// parameters; a count of 3 adds 3 to the existing value.
			db.execSQL(StringConcatHelper.concat("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ", droppedCount, " WHERE log_source = ? AND reason = ?"), new String[]{logSource, Integer.toString(reason.c)});
		}
		return null;
	}

	/**
	 * These fields are typed Object because each constructor stores different types; timestamp
	 * holds a delay, a time or a count, depending on the constructor.
	 */
	public final Object primaryType;
	public final Object secondaryType;
	public final long timestamp;
}
