package unnamed;

/* compiled from: CollectManager.kt */
public final class FetchCallbackCached extends yi0 implements q60 {
    public final b70<hg0, qg1> $callback;
    public final int $type;

    public FetchCallbackCached(b70<? super hg0, qg1> $callback2, int $type2) {
        super(0);
        this.$callback = (b70<hg0, qg1>) $callback2;
        this.$type = $type2;
    }

    @Override
    public Object invoke() {
        b70<hg0, qg1> function1 = this.$callback;
        // A null callback is allowed; an empty array stands in when the cache has no entry.
        if (function1 != null) {
            hg0 result = CollectManager.collectedByType.get(this.$type);
            if (result == null) {
                result = new hg0();
            }
            function1.invoke(result);
        }
        return qg1.a;
    }
}
