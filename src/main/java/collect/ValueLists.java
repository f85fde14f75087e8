package collect;

public final class ValueLists {
    public static final ValueList empty = new ValueList();

    private ValueLists() {}
}
