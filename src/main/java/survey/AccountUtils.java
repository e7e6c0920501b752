package survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The details of a survey that its prompt and banner show.
 */
public class AccountUtils {

    @Expose
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
