/*
 * Carries one canvote string through its getter and setter; it starts null.
 */
package dddd.com.elacor.models;

public class CanVote {
    private String canvote;

    public CanVote() {
    }

    public String getCanvote() {
        return canvote;
    }

    public void setCanvote(String canvote) {
        this.canvote = canvote;
    }
}
