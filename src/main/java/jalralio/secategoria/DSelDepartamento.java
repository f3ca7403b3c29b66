/*
 * Shows every department by name in a dialog and returns the one the user picks. The departments
 * are read and the EntityManager is closed before any window is built, so the dialog works on
 * detached entities. The list rows are in the same order as the query results, which is how a
 * selected row maps back to its entity. Double click and Aceptar share one action, and the chosen
 * entity leaves through a one-slot array.
 */
package jalralio.secategoria;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jalralio.smodulos.jpa.Departamento;

/** Diálogo que lista los departamentos y devuelve el elegido. */
public class DSelDepartamento {

    /** Devuelve el departamento elegido (doble clic o Aceptar), o null al cancelar o cerrar. */
    public static Departamento abrir(JFrame parent, boolean modal, EntityManagerFactory emf, boolean x) {
        // x no tiene efecto: el único llamador pasa true.
        List<Departamento> lista;
        EntityManager em = emf.createEntityManager();
        try {
            lista = em.createQuery("SELECT d FROM Departamento d ORDER BY d.nombre", Departamento.class).getResultList();
        } finally {
            em.close();
        }
        JDialog dialog = new JDialog(parent, "Seleccionar departamento", modal);
        JList<String> jlist = new JList<>(lista.stream().map(Departamento::getNombre).toArray(String[]::new));
        // A one-slot array because the lambda can only capture effectively final locals; it stays
        // null unless a row is accepted.
        Departamento[] elegido = {null};
        Runnable aceptar = () -> {
            // With nothing selected the index is -1, so Aceptar does nothing and the dialog stays
            // open; an empty result list leaves only Cancelar or closing.
            if (jlist.getSelectedIndex() >= 0) {
                elegido[0] = lista.get(jlist.getSelectedIndex());
                dialog.dispose();
            }
        };
        jlist.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    aceptar.run();
                }
            }
        });
        JButton botonAceptar = new JButton("Aceptar");
        botonAceptar.addActionListener(e -> aceptar.run());
        JButton botonCancelar = new JButton("Cancelar");
        botonCancelar.addActionListener(e -> dialog.dispose());
        JPanel botones = new JPanel();
        botones.add(botonAceptar);
        botones.add(botonCancelar);
        dialog.add(new JScrollPane(jlist));
        dialog.add(botones, BorderLayout.SOUTH);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setSize(320, 400);
        dialog.setLocationRelativeTo(parent);
        // setVisible blocks only for a modal dialog, so the value returned below reflects the
        // choice only when modal is true; otherwise null comes back at once.
        dialog.setVisible(true);
        return elegido[0];
    }
}
