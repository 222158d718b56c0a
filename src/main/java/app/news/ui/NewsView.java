/*
 * Empty marker interface implemented by NewsFragment for its presenter.
 */
package app.news.ui;

public interface NewsView {
}
