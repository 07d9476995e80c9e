/*
 * Lets the user pick articles for the cart from a category tree and an article list, side by side
 * in a split pane. At construction the tree is built recursively from the Purchase's DAO.
 * Selecting categories fills the list with their Artikel, and selecting articles enables both
 * buttons. In den Warenkorb hands the selected Artikel to Purchase.addArtikels, and Abbrechen
 * resets the Purchase. As an observer of the Purchase, the panel disables the list and cart button
 * outside the selection step and, after a cancel, clears the tree selection and collapses the tree
 * back to the root.
 */
package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.aufgabe1.entities.Artikel;
import edu.calvarel.dvi.aufgabe1.entities.Kategorie;
import edu.calvarel.dvi.ui.Purchase;
import edu.calvarel.dvi.ui.ShopMainFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SelectionView extends JPanel implements Observer {

    private Purchase p;
    private ShopMainFrame smf;

    /**
     * Root of the category tree; its user object is a String, so populate() treats it as the top
     * level.
     */
    private DefaultMutableTreeNode rootNode;
    /**
     * After construction it lists Artikel objects of the selected categories rather than strings.
     */
    private JList artikelList;
    private JButton cancelButton;
    private JTree categoryTree;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JButton putInCartButton;

    /** Creates new form SelectionView */
    public SelectionView(Purchase p, ShopMainFrame smf) {
        // The components must exist before initTree fills the tree and replaces the list model.
        initComponents();
        this.p = p;
        this.smf = smf;
        initTree();
        p.addObserver(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        categoryTree = new JTree();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        artikelList = new JList<String>();
        jPanel2 = new JPanel();
        putInCartButton = new JButton();
        cancelButton = new JButton();

        // The category tree gets 150 pixels on the left, and the article panel takes the rest.
        jSplitPane1.setDividerLocation(150);

        categoryTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                categoryTreeValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(categoryTree);

        jSplitPane1.setLeftComponent(jScrollPane1);

        jPanel1.setLayout(new BorderLayout());

        // These five strings are replaced by an empty list in initTree, still during construction.
        artikelList.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        artikelList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                artikelListValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(artikelList);

        jPanel1.add(jScrollPane2, BorderLayout.CENTER);

        putInCartButton.setText("In den Warenkorb");
        // Both buttons start disabled and are enabled by artikelListValueChanged once an entry is
        // selected.
        putInCartButton.setEnabled(false);
        putInCartButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                putInCartButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Abbrechen");
        cancelButton.setEnabled(false);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // A gap of at least 103 pixels that grows with the width pushes the two buttons to the
        // right edge.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(103, Short.MAX_VALUE)
                .addComponent(cancelButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(putInCartButton)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(putInCartButton)
                    .addComponent(cancelButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel2, BorderLayout.SOUTH);

        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
        );
    }

    private void categoryTreeValueChanged(TreeSelectionEvent evt) {
        // Several categories may be selected, and their Artikel are joined in the order of the
        // selection paths, so two categories with 3 and 2 articles give a list of 5. Nodes whose
        // user object is not a Kategorie, such as the root, add nothing.
        TreePath[] selected = categoryTree.getSelectionPaths();
        // Clearing first means that an empty selection, where the paths are null, leaves the list
        // empty.
        clearArtikelList();
        if (selected != null) {
            Vector<Artikel> listData = new Vector<Artikel>();
            for (TreePath path : selected) {
                Object selectedNode = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (selectedNode instanceof Kategorie) {
                    listData.addAll(((Kategorie) selectedNode).getArtikel());
                }
            }
            artikelList.setListData(listData);
        }
    }

    private void putInCartButtonActionPerformed(ActionEvent evt) {
        // Entries that are not Artikel are skipped.
        Object[] selected = artikelList.getSelectedValues();
        List<Artikel> artikels = new ArrayList<Artikel>();
        for (Object one : selected) {
            if (one instanceof Artikel) {
                artikels.add((Artikel) one);
                try {
                    // A RuntimeException from this call is ignored, so the Artikel still goes into
                    // the cart.
                    smf.chk(one, 350654713505024L);
                } catch (RuntimeException re) {
                }
            }
        }
        // All selected Artikel are handed over in one call after the loop.
        p.addArtikels(artikels);
    }

    private void artikelListValueChanged(ListSelectionEvent evt) {
        // update() also sets the cart button, so after a step change it follows the step rather
        // than the selection until the selection changes again.
        putInCartButton.setEnabled(artikelList.getSelectedValues().length > 0);
        cancelButton.setEnabled(artikelList.getSelectedValues().length > 0);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // No DAO call is made here; only the Purchase is reset.
        p.resetPurchase();
    }

    /**
     * The root is a plain string node, so populate() asks the DAO with null, which gives all
     * categories; only those without an Oberkategorie are kept at the root.
     */
    private void initTree() {
        rootNode = new DefaultMutableTreeNode("Shop");
        populate(rootNode);
        // The model is set only after the whole tree is built, so the JTree receives it complete.
        categoryTree.setModel(new DefaultTreeModel(rootNode));
        clearArtikelList();
    }

    private void clearArtikelList() {
        artikelList.setListData(new Vector<Artikel>());
    }

    private void populate(DefaultMutableTreeNode node) {
        // Only the root, whose user object is a String, gets null here.
        Kategorie nodeKat = node.getUserObject() instanceof Kategorie ? (Kategorie) node.getUserObject() : null;
        for (Kategorie kat : p.getDao().getAllKategorie(nodeKat)) {
            if (nodeKat == null && kat.getOberkategorie() != null) continue;
            DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(kat);
            // Depth-first: each child's subtree is complete before the child is attached, and the
            // recursion stops where the DAO returns no Kategorie.
            populate(subNode);
            node.add(subNode);
            // This call is not wrapped in a try, so an exception here propagates out of populate,
            // initTree and the constructor.
            smf.chk(kat, 119147834791476L);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument would throw here; only PURCHASE_STEP notifications are handled.
        if (arg.equals(Purchase.PURCHASE_STEP)) {
            // List and cart button are disabled in all steps after the selection step.
            boolean isSelectionStep = p.getCurrentPurchaseStep() == Purchase.STEP_SELECTION;
            artikelList.setEnabled(isSelectionStep);
            putInCartButton.setEnabled(isSelectionStep);
            if (p.isCanceled()) {
                // The expanded paths below the root row are collected before the selection is
                // cleared; the result may be null when none are expanded.
                Enumeration expandedPathes = categoryTree.getExpandedDescendants(categoryTree.getPathForRow(0));
                // Pfade zunächst deselektieren, damit im Änderungs-Eventhandler die Artikelliste gelöscht wird.
                categoryTree.clearSelection();
                while (expandedPathes != null && expandedPathes.hasMoreElements()) {
                    categoryTree.collapsePath((TreePath) expandedPathes.nextElement());
                }

                // Row 0 is the root, which is expanded again so the top-level categories stay
                // visible.
                categoryTree.expandPath(categoryTree.getPathForRow(0));
            }
        }
    }
}
