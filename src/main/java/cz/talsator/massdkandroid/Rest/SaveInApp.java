package cz.talsator.massdkandroid.Rest;

/** Body of POST inapps/add_transaction: the purchase as stored under sp_purchase_json. */
public class SaveInApp {
    private String purchase;

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }
}
