public interface Action {
    void run();
}
