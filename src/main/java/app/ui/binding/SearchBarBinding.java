/*
 * Holds two view groups whose sources depend on which constructor runs; the fields are typed
 * ViewGroup so the views from either constructor fit.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

/**
 * View binding holding two view groups of the layout.
 */
public final class SearchBarBinding {
  @NonNull
  public final ViewGroup headerContainer;
  @NonNull
  public final ViewGroup toolbarContainer;

  public SearchBarBinding(
          @NonNull final LinearLayout root,
          @NonNull final FrameLayout viewStubContainer,
          @NonNull final Toolbar toolbarContainer)
  {
    // With three views, the header is the FrameLayout and the toolbar slot holds the Toolbar.
    this.headerContainer = viewStubContainer;
    this.toolbarContainer = toolbarContainer;
  }

  public SearchBarBinding(
          @NonNull final LinearLayout root,
          @NonNull final SearchView viewStubContainer)
  {
    // With two views, the root LinearLayout serves as the header and the SearchView fills the
    // toolbar slot.
    this.headerContainer = root;
    this.toolbarContainer = viewStubContainer;
  }
} // SearchBarBinding
