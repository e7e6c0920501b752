package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity driven by a presenter.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract BasePresenter getPresenter();
}
