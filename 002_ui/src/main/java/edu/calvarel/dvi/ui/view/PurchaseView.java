package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject;
import edu.calvarel.dvi.ui.Purchase;
import edu.calvarel.dvi.ui.ShopMainFrame;

import java.awt.CardLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Shows exactly one step view at a time in a CardLayout and switches it whenever Purchase notifies
 * with argument Purchase.PURCHASE_STEP.
 */
public class PurchaseView extends JPanel implements Observer {

    private static final String SELECTION_VIEW = "selection";
    private static final String IDENTITY_VIEW = "ident";
    private static final String DELIVERY_VIEW = "delivery";
    private static final String PAYMENT_VIEW = "payment";
    private static final String FINISHED_VIEW = "finished";
    private Purchase p;
    private ShopMainFrame smf;
    private SelectionView selectionView;
    private IdentityView identityView;
    private DeliveryView deliveryView;
    private PaymentView paymentView;
    private FinishView finishedView;

    /** Creates new form PurchaseView */
    public PurchaseView(Purchase p, ShopMainFrame smf) {
        initComponents();
        this.p = p;
        this.smf = smf;
        // Views must exist before the first showCurrentView(), and observing starts only
        // afterwards, so no update arrives before the cards are added.
        initViews();
        p.addObserver(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        setLayout(new CardLayout());
    }

    private void initViews() {
        selectionView = new SelectionView(p, smf);
        identityView = new IdentityView(p, smf);
        finishedView = new FinishView(p);
        add(selectionView, SELECTION_VIEW);
        add(identityView, IDENTITY_VIEW);
        add(finishedView, FINISHED_VIEW);
        // Delivery and payment cards are added only when the DAO is a DataAccessObject; otherwise
        // the delivery and payment steps leave the previous card visible.
        if (isAufgabe2()) {
            deliveryView = new DeliveryView(p, smf);
            paymentView = new PaymentView(p, smf);
            add(deliveryView, DELIVERY_VIEW);
            add(paymentView, PAYMENT_VIEW);
        }
        showCurrentView();
        this.validate();
    }

    private void showCurrentView() {
        CardLayout layout;
        layout = (CardLayout) this.getLayout();
        // Each step shows its own card; any other value keeps the current card.
        switch (p.getCurrentPurchaseStep()) {
            case Purchase.STEP_SELECTION:
                layout.show(this, SELECTION_VIEW);
                break;
            case Purchase.STEP_IDENTITY:
                layout.show(this, IDENTITY_VIEW);
                break;
            case Purchase.STEP_DELIVERY:
                if (isAufgabe2()) {
                    layout.show(this, DELIVERY_VIEW);
                }
                break;
            case Purchase.STEP_PAYMENT:
                if (isAufgabe2()) {
                    layout.show(this, PAYMENT_VIEW);
                }
                break;
            case Purchase.STEP_FINISHED:
                layout.show(this, FINISHED_VIEW);
                break;
        }
        this.validate();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg.equals(Purchase.PURCHASE_STEP)) {
            showCurrentView();
        }
    }

    private boolean isAufgabe2() {
        // The DAO type decides whether the delivery and payment steps exist at all.
        return p.getDao() instanceof DataAccessObject;
    }
}
