package unnamed

import com.google.firebase.inject.Provider

/**
 * Holds a value provider that may be set only once: until then supplier is emptySupplier, and
 * callback is the one waiting to be told (TaggedRunnable kind 14 sets it).
 */
class SingletonProvider {
    var supplier: Provider<*> = emptySupplier
    var callback: Callback? = null

    fun interface Callback {
        fun onProvided(value: Provider<*>)
    }

    companion object {
        val emptySupplier: Provider<*> = Provider<Any?> { null }
    }
}
