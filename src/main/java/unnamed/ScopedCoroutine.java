package unnamed;

/**
 * Coroutine that starts lazily; the block is prepared at construction and started from U.
 */
public final class ScopedCoroutine extends ca1 {
    public final vj<qg1> deferred;

    public ScopedCoroutine(ik context, f70<? super rk, ? super vj<? super qg1>, ? extends Object> block) {
        super(context, false);
        this.deferred = vf0.d(block, this, this);
    }

    @Override
    public void U() {
        // Starts the prepared continuation when the coroutine is activated.
        p12.h(this.deferred, this);
    }
}
