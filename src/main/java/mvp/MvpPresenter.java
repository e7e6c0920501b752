package mvp;

/**
 * A presenter that is attached to its view when the screen is set up and detached when it goes.
 */
public interface MvpPresenter<V extends MvpView> extends base.BasePresenter {

    void attachView(V mvpView);

    void onDetach();
}
