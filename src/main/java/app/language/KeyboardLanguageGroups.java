/*
 * Plain holder of three public lists of keyboard language models: added, updated and removed.
 */
package app.language;

import com.quadarix.bobbleapp.roomDB.model.KeyboardLanguageModel;

import java.util.List;

public class KeyboardLanguageGroups {
    public List<KeyboardLanguageModel> added;
    public List<KeyboardLanguageModel> updated;
    public List<KeyboardLanguageModel> removed;
}
