package inject;

public interface InstanceFactory {
    /**
     * Untyped result; callers must cast to what they expect.
     */
    Object create();
}
