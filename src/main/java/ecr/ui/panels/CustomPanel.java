/*
 * Each tab extends this and must enable, disable and resize its own components, and accept a
 * Fiscalization.
 */
package ecr.ui.panels;

import ecr.entities.ecr.Fiscalization;

import javax.swing.JPanel;

/**
 * A tab of the main frame.
 */
public abstract class CustomPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public abstract void enableComponents();

	public abstract void disableComponents();

	public abstract void resizeComponents();

	public abstract void setFiscalization(Fiscalization fiscalization);
}
