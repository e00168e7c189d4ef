/*
 * Read and write access to the stored full-version flag, written by the checker and read by the
 * limiter.
 */
package cz.gartelix.babyjournal.account;

public interface PurchasesManager {
    boolean isFullVersionBought();
    void setFullVersionBought(boolean fullVersion);

}
