/*
 * Renders one intro page from its argument bundle: either an image with a description, or, on the
 * final page, only a start button. Pages are built through the two factory methods, which write
 * the arguments. onCreate reads the arguments into fields, and onCreateView inflates the layout,
 * binds the views and sets their visibility from justButton. The start button finishes the host
 * activity and opens ChildrenActivity.
 */
package cz.gartelix.babyjournal.ui.firstScreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

/**
 * Fragment representing one page of the intro/explanation view pager in {@link FirstScreenActivity}
 */
public class FirstScreenPageFragment extends Fragment {
    /**
     * These are the argument keys. The two factory methods write them and onCreate reads them
     * back, so both sides must use the same strings.
     */
    private static String EXTRA_PAGE_DESCRIPTION = "cz.gartelix.bety.ui.firstScreen.FirstScreenPageFragment.EXTRA_PAGE_DESCRIPTION";
    private static String EXTRA_PAGE_IMAGE = "cz.gartelix.bety.ui.firstScreen.FirstScreenPageFragment.EXTRA_PAGE_IMAGE";
    private static String EXTRA_PAGE_JUST_BUTTON = "cz.gartelix.bety.ui.firstScreen.FirstScreenPageFragment.EXTRA_PAGE_JUST_BUTTON";

    @Bind(R.id.tvDescription) TextView tvDescription;
    @Bind(R.id.ivPageImage) ImageView  ivPageImage;
    @Bind(R.id.bStart) Button bStart;

    /**
     * These are copied from the arguments in onCreate; description and imageRes are used only when
     * justButton is false.
     */
    private String description;
    private int imageRes;
    private boolean justButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments set by newInstance or newJustButtonInstance; without them,
        // getArguments() returns null and this line throws.
        justButton =  getArguments().getBoolean(EXTRA_PAGE_JUST_BUTTON);
        // The just-button page stores no image, so this default is read for it, although
        // onCreateView never shows the image on that page.
        imageRes = getArguments().getInt(EXTRA_PAGE_IMAGE, R.drawable.ic_measurements_height_normal__3x);
        description = getArguments().getString(EXTRA_PAGE_DESCRIPTION);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_first_screen_page, container, false);
        ButterKnife.bind(this, view);

        if  (justButton) {
            bStart.setVisibility(View.VISIBLE);
            tvDescription.setVisibility(View.GONE);
            ivPageImage.setVisibility(View.GONE);
        } else {
            bStart.setVisibility(View.GONE);
            tvDescription.setVisibility(View.VISIBLE);
            ivPageImage.setVisibility(View.VISIBLE);

            tvDescription.setText(description);
            ivPageImage.setImageResource(imageRes);
        }

        return view;
    }

    /**
     * Values go through setArguments rather than constructor parameters so that they survive when
     * the system recreates the fragment through its empty constructor.
     */
    public static FirstScreenPageFragment newInstance(int imageRes, String description) {
        FirstScreenPageFragment fragment = new FirstScreenPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PAGE_DESCRIPTION, description);
        bundle.putInt(EXTRA_PAGE_IMAGE, imageRes);
        bundle.putBoolean(EXTRA_PAGE_JUST_BUTTON, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FirstScreenPageFragment newJustButtonInstance() {
        FirstScreenPageFragment fragment = new FirstScreenPageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_PAGE_JUST_BUTTON, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.bStart)
    public void bStartClick() {
        // Finishing the host activity before starting ChildrenActivity takes the intro off the
        // back stack, the same as the activity's skip button does.
        getActivity().finish();
        startActivity(new Intent(getContext(), ChildrenActivity.class));
    }
}
