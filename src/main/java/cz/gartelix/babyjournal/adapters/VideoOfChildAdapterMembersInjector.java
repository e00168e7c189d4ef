/*
 * Sets the Picasso field of a VideoOfChildAdapter from a provider and rejects a null instance with
 * a NullPointerException. The assert on the provider runs only when assertions are enabled.
 */
package cz.gartelix.babyjournal.adapters;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoOfChildAdapterMembersInjector implements MembersInjector<VideoOfChildAdapter> {
  private final Provider<Picasso> picassoProvider;
  
  public VideoOfChildAdapterMembersInjector(Provider<Picasso> picassoProvider) {  
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<VideoOfChildAdapter> create(Provider<Picasso> picassoProvider) {    return new VideoOfChildAdapterMembersInjector(picassoProvider); 
  }

  @Override
  public void injectMembers(VideoOfChildAdapter instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether adapters share one Picasso
    // depends on that provider.
    instance.picasso = picassoProvider.get();  }

}
