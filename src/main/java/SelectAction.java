// ============================================================
// SelectAction.java - Action: confirms the emoticon selection.
// ============================================================

final class SelectAction implements Action {

    private EmoticonPanel panel;

    SelectAction(EmoticonPanel ep) { panel = ep; }

    public final void run() {
        // Sends the emoticon string at the static selected index through the table handler, then
        // returns to the parent panel.
        NetworkHandler.table.sendText(
            GameStrings.emoticons[EmoticonPanel.getSelected()]);
        panel.parentPanel.onEnter();
    }
}
