// Stand-in for the data binding runtime's binding component (outside code not served).
package e.l;

public interface c {
}
