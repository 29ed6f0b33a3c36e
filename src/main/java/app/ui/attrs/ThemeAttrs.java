package app.ui.attrs;

public abstract class ThemeAttrs {
    public static final int[] SHORT_ATTRS;
    public static final int[] FULL_ATTRS;

    public static final int TYPE_NONE;
    public static final int KIND_NONE;

    public static final int KIND_FIRST;
    public static final int KIND_SECOND;
    public static final int KIND_THIRD;
    public static final int KIND_FOURTH;
    public static final int KIND_FIFTH;
    public static final int KIND_SIXTH;

    static {
        // Every final here is assigned exactly once in this block. TYPE_SOLID is declared further
        // down, and assigning it here is allowed because only reads before a declaration are
        // restricted.
        TYPE_NONE = 0;
        TYPE_SOLID = 1;

        KIND_NONE = 0;
        KIND_FIRST = 1;
        KIND_SECOND = 2;
        KIND_THIRD = 3;
        KIND_FOURTH = 4;
        KIND_FIFTH = 5;
        KIND_SIXTH = 6;

        SHORT_ATTRS = new int[]{2130969130, 2130969509};
        FULL_ATTRS = new int[]{16842931,
                2130969141,
                2130969142,
                2130969143, 2130969188,
                2130969197,
                2130969198};
    }

    public static final int TYPE_SOLID;
}
