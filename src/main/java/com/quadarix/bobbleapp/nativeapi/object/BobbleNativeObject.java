package com.quadarix.bobbleapp.nativeapi.object;

/**
 * Base for every native wrapper. Each subclass calls setReference once with its native handle and
 * implements deleteNative to free that handle.
 */
abstract public class BobbleNativeObject {

    /**
     * Handle to actual Bobble object in native.
     */
    private long NATIVE_OBJECT_REFERENCE = 0L;

    /**
     * Boolean to check if all native handles and pointers are set or not
     */
    private boolean IS_LOADED = false;

    /**
     * Method to call from all subclasses
     */
    public void dispose() {
        // IS_LOADED makes deletion happen at most once per setReference, so an explicit dispose()
        // followed by finalize() does not delete twice.
        if (IS_LOADED) {
            deleteNative(NATIVE_OBJECT_REFERENCE);
            IS_LOADED = false;
        }
    }

    /**
     * Finalize method to get sure object is gone for sure. To Do : Not recommended by Java, need to find some alternative
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    /**
     * Method that gets object reference. Only C++ delete up loaded
     * @param mReference
     */
    protected void setReference(long mReference) {
        // Marks the object loaded even when the handle is 0. Any earlier handle is replaced
        // without being deleted.
        this.NATIVE_OBJECT_REFERENCE = mReference;
        IS_LOADED = true;
    }

    /**
     * Actual way to delete object from memory must be implemented before being used in child class
     * @param mReference
     */
    abstract protected void deleteNative(long mReference);

    /**
     * Method to get handle to actual reference
     * @return
     */
    public long getReference() {
        // Still returns the old value after dispose(), because the field is never cleared.
        return NATIVE_OBJECT_REFERENCE;
    }
}
