/*
 * Groups two Edge values, both public and reassignable, as one pair.
 */
package ui.snap;

public class EdgePair {

  public Edge first;
  public Edge second;

  public EdgePair(Edge first, Edge second) {
    this.first = first;
    this.second = second;
  }
}
