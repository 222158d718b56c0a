/*
 * Empty marker interface; callers cast to NewsPresenterImpl to call loadPage.
 */
package app.news.ui;

public interface NewsPresenter  {
}
