package cz.gartelix.babyjournal.views;

import com.b.a.t;

/**
 * Fills the picasso field from picassoProvider and rejects a null instance with a
 * NullPointerException.
 */
public final class AttachmentLineView_MembersInjector implements b.a_2<AttachmentLineView> {
  private final javax.a.a_2<t> picassoProvider;

  public AttachmentLineView_MembersInjector(javax.a.a_2<t> picassoProvider) {
    // This check runs only when assertions are enabled.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static b.a_2<AttachmentLineView> create(
      javax.a.a_2<t> picassoProvider) {
    return new AttachmentLineView_MembersInjector(picassoProvider);
  }

  @Override
  public void a(AttachmentLineView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.b();
  }
}
