package base;

/**
 * What a BaseActivity knows of its presenter.
 */
public interface BasePresenter {
}
