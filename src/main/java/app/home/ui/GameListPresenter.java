/*
 * Marker interface for the game-list presenter; it declares no methods.
 */
package app.home.ui;

public interface GameListPresenter {
}
