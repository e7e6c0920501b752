package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.TemplateResourceModel;

import java.util.List;

import app.adapter.StoryFeedAdapter;
import app.adapter.TemplateFeedAdapter;
import app.errors.MarathiKeyboardApi;
import app.errors.TemplateResourceDownloader;
import app.util.Constants;
import app.util.NetworkDataUtils;
import de.greenrobot.event.EventBus;

/**
 * The stories feed, the home screen's "stories" tab: the server's stories page after page
 * (StoryFeedAdapter), searchable, and the user's own stories (TemplateFeedAdapter). Its paging,
 * search and refresh state is kept in static fields, which the feed adapter, the search bar and
 * the template editor read and write.
 */
public class StoryFragment extends Fragment implements StoryFeedAdapter.StoryListener, TemplateFeedAdapter.ShareCallback {
    public static int refreshCount = 0;
    public static String paginationToken = "";
    public static String searchText = "";
    public static String lastShareText = "";
    public static String lastSearchQuery = "";
    public static boolean manualRefresh = false;
    public static boolean pendingFeedRefresh = false;
    public static boolean openMyStories = false;

    private StoryFeedAdapter storyAdapter;
    private TemplateFeedAdapter myStoriesAdapter;
    private RecyclerView storiesView;
    private RecyclerView myStoriesView;
    private TextView myStoriesButton;
    private EditText search;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_story, container, false);
        search = root.findViewById(R.id.storySearch);
        myStoriesButton = root.findViewById(R.id.myStoriesButton);
        storiesView = root.findViewById(R.id.storiesRecyclerView);
        myStoriesView = root.findViewById(R.id.myStoriesRecyclerView);

        storyAdapter = new StoryFeedAdapter(requireContext(), requireActivity());
        storyAdapter.setListener(this);
        // A card's story is rendered once its downloads finish.
        TemplateResourceDownloader.getInstance().subscribe(storyAdapter::onTemplateDownloaded);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        storyAdapter.setLayoutManager(layoutManager);
        storiesView.setLayoutManager(layoutManager);
        storiesView.setAdapter(storyAdapter);
        // At the end of the list the next page is asked for, behind the loading footer.
        storiesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                List<TemplateResourceModel> stories = storyAdapter.getTemplates();
                if (dy > 0 && !view.canScrollVertically(1) && !stories.isEmpty() && stories.get(stories.size() - 1) != null) {
                    storyAdapter.appendLoadingItem();
                    refreshCount++;
                    fetchStories();
                }
            }
        });

        myStoriesAdapter = new TemplateFeedAdapter(requireContext());
        myStoriesAdapter.setShareCallback(this);
        myStoriesView.setLayoutManager(new LinearLayoutManager(requireContext()));
        myStoriesView.setAdapter(myStoriesAdapter);
        myStoriesButton.setOnClickListener(v -> showMyStories(myStoriesView.getVisibility() != View.VISIBLE));

        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchStories(search.getText().toString().trim());
            }
            return false;
        });

        // Offline, the feed adapter starts with the stored stories; online the first page is asked for.
        if (NetworkDataUtils.isNetworkConnected(requireContext())) {
            refreshCount = 0;
            fetchStories();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A story just saved in the template editor is shown among the user's own.
        if (openMyStories) {
            openMyStories = false;
            myStoriesAdapter.updateList();
            showMyStories(true);
        }
        EventBus.getDefault().post("stories");
    }

    @Override
    public void onDestroyView() {
        TemplateResourceDownloader.getInstance().unSubscribe();
        storyAdapter.selfDestroy();
        myStoriesAdapter.selfDestroy();
        super.onDestroyView();
    }

    private void fetchStories() {
        MarathiKeyboardApi.getTemplates(requireContext(), "manual_call", refreshCount, paginationToken);
    }

    /** A new query replaces the feed with its first page; its words go with each later page too. */
    private void searchStories(String query) {
        if (query.equals(lastSearchQuery)) {
            return;
        }
        lastSearchQuery = query;
        searchText = query;
        paginationToken = query;
        refreshCount = 0;
        manualRefresh = true;
        EventBus.getDefault().post(Constants.clearStoriesListKey);
        showMyStories(false);
        fetchStories();
    }

    private void showMyStories(boolean show) {
        myStoriesView.setVisibility(show ? View.VISIBLE : View.GONE);
        storiesView.setVisibility(show ? View.GONE : View.VISIBLE);
        myStoriesButton.setText(show ? R.string.stories : R.string.my_stories);
    }

    @Override
    public void onShare(Uri uri, String templateType, long templateId, int position) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share_via)));
    }

    /** The feed's footer never shows its request button, so nothing asks for a story here. */
    @Override
    public void onRequestStory() {
    }

    @Override
    public void onStoryTouched() {
        search.clearFocus();
    }
}
