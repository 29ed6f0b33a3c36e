/*
 * Holds the styleable attribute-id arrays for CoordinatorLayout and its layout params, with int
 * constants giving each attribute's position in its array, all assigned in the static block.
 */
package app.ui.attrs;

public abstract class ThemeAttrs {
    /**
     * Each array's constants are indexes into it: keylines is 0 and statusBarBackground is 1 in
     * CoordinatorLayout.
     */
    public static final int[] CoordinatorLayout;
    public static final int[] CoordinatorLayout_Layout;

    public static final int CoordinatorLayout_keylines;
    public static final int CoordinatorLayout_Layout_android_layout_gravity;

    public static final int CoordinatorLayout_Layout_layout_anchor;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity;
    public static final int CoordinatorLayout_Layout_layout_behavior;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges;
    public static final int CoordinatorLayout_Layout_layout_insetEdge;
    public static final int CoordinatorLayout_Layout_layout_keyline;

    static {
        // Every final here is assigned exactly once in this block.
        // CoordinatorLayout_statusBarBackground is declared further down, and assigning it here is
        // allowed because only reads before a declaration are restricted.
        CoordinatorLayout_keylines = 0;
        CoordinatorLayout_statusBarBackground = 1;

        CoordinatorLayout_Layout_android_layout_gravity = 0;
        CoordinatorLayout_Layout_layout_anchor = 1;
        CoordinatorLayout_Layout_layout_anchorGravity = 2;
        CoordinatorLayout_Layout_layout_behavior = 3;
        CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        CoordinatorLayout_Layout_layout_insetEdge = 5;
        CoordinatorLayout_Layout_layout_keyline = 6;

        CoordinatorLayout = new int[]{2130969130, 2130969509};
        // Seven entries, matching the Layout index constants 0 to 6 in the order assigned above.
        CoordinatorLayout_Layout = new int[]{16842931,
                2130969141,
                2130969142,
                2130969143, 2130969188,
                2130969197,
                2130969198};
    }

    /**
     * Assigned in the static block above.
     */
    public static final int CoordinatorLayout_statusBarBackground;
}
