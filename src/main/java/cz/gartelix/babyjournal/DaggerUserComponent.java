/*
 * Builds UserComponent instances through a Builder that must be given an AppComponent first. build
 * throws IllegalStateException when none was set, and appComponent rejects null through
 * Preconditions.checkNotNull. The constructor is private, so the Builder is the only way to get
 * one.
 */
package cz.gartelix.babyjournal;

import dagger.internal.Preconditions;

public final class DaggerUserComponent implements UserComponent {

    private DaggerUserComponent(Builder builder) {
        assert builder != null;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public UserComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerUserComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
