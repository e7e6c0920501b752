package com.android.inputmethod.indic.suggestions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.super_app_module.data.models.App;

import databinding.SuperAppSuggestionBarBinding;

/**
 * The suggestion-strip item that shows a super app as a pill.
 */
public class SuperAppHolder extends RecyclerView.ViewHolder {
    private final SuperAppSuggestionBarBinding binding;

    public SuperAppHolder(SuperAppSuggestionBarBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(App superApp) {
        binding.getRoot().setSuggestionPill(superApp);
    }

    public void resetImpression() {
        binding.getRoot().resetImpression();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        binding.getRoot().setOnClickListener(listener);
    }
}
