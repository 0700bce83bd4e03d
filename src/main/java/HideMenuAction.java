// ============================================================
// HideMenuAction.java - Action: hides the emoticon panel's parent.
// ============================================================

final class HideMenuAction implements Action {

    /**
     * The panel whose parentPanel regains focus when this runs.
     */
    private EmoticonPanel panel;

    HideMenuAction(EmoticonPanel ep) { panel = ep; }

    /**
     * Returns to the parent panel without sending anything, unlike SelectAction.
     */
    public final void run() {
        panel.parentPanel.onEnter();
    }
}
