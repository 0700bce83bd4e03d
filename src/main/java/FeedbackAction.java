// "Góp ý": asks for the text, SubmitNameConfirm sends it
final class FeedbackAction implements Action {
    private final ItemGridScreen owner;

    FeedbackAction(ItemGridScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        GameScreen.mapScreen.show("Nội dung góp ý:", new SubmitNameConfirm(this.owner), 0);
        GameScreen.activePopup = GameScreen.mapScreen;
    }
}
