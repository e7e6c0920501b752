package offers;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiEndPoint;
import com.quadarix.bobbleapp.model.OfferModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.adapter.OfferAdapter;
import app.errors.ErrorResponseParser;
import app.prefs.DeviceInfoPrefs;
import app.ui.bindings.OffersViewBinding;

/**
 * The offers panel that the keyboard shows in place of the keys (offers_view). Its keyboard and
 * back buttons bring the keys back; its list shows the keyboard's promotional offers
 * (ApiEndPoint.KEYBOARD_PROMOTIONAL_OFFERS) as banners, or the no-connection item whose retry
 * asks again.
 */
public class OffersView extends FrameLayout {
    private final OfferAdapter adapter;

    public OffersView(Context context) {
        super(context);
        OffersViewBinding binding = OffersViewBinding.inflate(LayoutInflater.from(context), this);
        binding.ibKeyboard.setOnClickListener(v -> KeyboardSwitcher.getInstance().showKeyboardView(false));
        binding.backButton.setOnClickListener(v -> KeyboardSwitcher.getInstance().showKeyboardView(false));
        adapter = new OfferAdapter(context, true, false);
        adapter.setListener(this::loadOffers);
        binding.rvOffers.setLayoutManager(new LinearLayoutManager(context));
        binding.rvOffers.setAdapter(adapter);
        loadOffers();
    }

    /** The answer's "offers": each banner's imageURL, clickURL, width and height. */
    private void loadOffers() {
        AndroidNetworking.get(ApiEndPoint.KEYBOARD_PROMOTIONAL_OFFERS)
                .addQueryParameter("deviceId", DeviceInfoPrefs.getInstance().getDeviceId())
                .addQueryParameter("deviceType", "android")
                .addQueryParameter("appVersion", String.valueOf(BobbleApp.getInstance().getPrefs().getAppVersion().get()))
                .addQueryParameter("sdkVersion", Build.VERSION.RELEASE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray offers = response.optJSONArray("offers");
                        if (offers != null) {
                            adapter.setOffers(BobbleApp.getInstance().getGson().fromJson(offers.toString(),
                                    new TypeToken<ArrayList<OfferModel>>() {
                                    }.getType()));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        ErrorResponseParser.logErrorResponse(error, "keyboardPromotionalOffers");
                    }
                });
    }
}
