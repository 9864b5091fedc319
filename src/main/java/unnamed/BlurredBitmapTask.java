/*
 * Turns the overlay's bitmap into a drawable and posts it through zzs.zza inside a zzi built with
 * this task. The bitmap comes from zzt.zzu().zza applied to overlay.c.zzo.zzf. The options' zzd
 * flag decides whether RenderScript blurs it, and zze gives the blur radius. If no bitmap is
 * found, nothing is posted.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.google.android.gms.ads.internal.overlay.zzi;
import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.ads.internal.zzt;

public final class BlurredBitmapTask extends zzb {

    public final zzl overlay;

    public BlurredBitmapTask(zzl overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void zza() {
        Bitmap sourceBitmap = zzt.zzu().zza(this.overlay.c.zzo.zzf);
        // A null bitmap ends the task early, so the posting step is skipped entirely.
        if (sourceBitmap == null) {
            return;
        }
        zzt.zzp();
        zzl adOverlay = this.overlay;
        Context context = adOverlay.zzb;
        zzj options = adOverlay.c.zzo;
        boolean blurEnabled = options.zzd;
        float radius = options.zze;
        BitmapDrawable drawable;
        // Blur only when enabled and the radius lies in (0, 25]
        if (blurEnabled && !(radius <= 0.0f) && !(radius > 25.0f)) {
            // Any RuntimeException raised by the RenderScript steps drops the blur and falls back
            // to a drawable of the untouched source bitmap.
            try {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);
                RenderScript renderScript = RenderScript.create(context);
                ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                Allocation input = Allocation.createFromBitmap(renderScript, scaledBitmap);
                Allocation output = Allocation.createFromBitmap(renderScript, blurredBitmap);
                blur.setRadius(radius);
                blur.setInput(input);
                blur.forEach(output);
                // The blur writes only into the output allocation. copyTo moves the pixels back
                // into blurredBitmap, and this has to happen before the allocations and script are
                // destroyed.
                output.copyTo(blurredBitmap);
                input.destroy();
                output.destroy();
                blur.destroy();
                renderScript.destroy();
                drawable = new BitmapDrawable(context.getResources(), blurredBitmap);
            } catch (RuntimeException e) {
                drawable = new BitmapDrawable(context.getResources(), sourceBitmap);
            }
        } else {
            drawable = new BitmapDrawable(context.getResources(), sourceBitmap);
        }
        zzs.zza.post(new zzi(this, drawable));
    }
}
