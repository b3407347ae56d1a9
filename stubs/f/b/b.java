// Stand-in for the bubble tab bar library's click listener (outside code not served).
package f.b;

public interface b {
    /** Called with the id of the tab that was clicked. */
    void a(int id);
}
