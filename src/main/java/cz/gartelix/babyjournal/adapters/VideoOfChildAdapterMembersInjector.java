package cz.gartelix.babyjournal.adapters;

import com.b.a.t;

public final class VideoOfChildAdapterMembersInjector implements b.a_2<VideoOfChildAdapter> {
  private final javax.a.a_2<t> picassoProvider;
  
  /**
   * The assert runs only when assertions are enabled. Otherwise a null provider is stored without
   * complaint.
   */
  public VideoOfChildAdapterMembersInjector(javax.a.a_2<t> picassoProvider) {  
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static b.a_2<VideoOfChildAdapter> create(javax.a.a_2<t> picassoProvider) {    return new VideoOfChildAdapterMembersInjector(picassoProvider); 
  }

  /**
   * Rejects a null adapter, then assigns picasso from the provider on every call.
   */
  @Override
  public void a(VideoOfChildAdapter instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.b();  }

}
