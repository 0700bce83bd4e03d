/**
 * Callback interface that receives a single string through onText.
 */
public interface TextInputListener
{

    void onText(String s);
}
