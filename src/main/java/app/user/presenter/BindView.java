/*
 * Empty marker interface; the presenter casts it to InitFragment.
 */
package app.user.presenter;

public interface BindView {
}
