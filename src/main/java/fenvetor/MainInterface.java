package fenvetor;

public interface MainInterface {
    
    /**
     *  Returns true when the implementing class wishes to terminate and exit.
     */
    public boolean isDone();
}
