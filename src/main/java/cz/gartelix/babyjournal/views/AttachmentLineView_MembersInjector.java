/*
 * Dagger member injector for AttachmentLineView: each injectMembers call fills the public picasso
 * field from the Provider given at construction. A null provider trips the assertion when
 * assertions are on, and a null target throws NullPointerException.
 */
package cz.gartelix.babyjournal.views;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentLineView_MembersInjector implements MembersInjector<AttachmentLineView> {
  private final Provider<Picasso> picassoProvider;

  public AttachmentLineView_MembersInjector(Provider<Picasso> picassoProvider) {
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<AttachmentLineView> create(
      Provider<Picasso> picassoProvider) {
    return new AttachmentLineView_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(AttachmentLineView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }
}
