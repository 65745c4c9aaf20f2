/*
 * Builds a PrimeFaces menu model from a nested list of maps and, alongside it, a string of
 * key-to-page entries for every leaf item. buildMenu adds one top-level submenu per entry, then
 * either adds a single item or recurses through addSubmenu, which nests submenus until it reaches
 * maps without "items" and passes them to addMenuItem. Each buildMenu call starts a fresh model,
 * while the string keeps appending across calls.
 */
package com.fp.frontend.controller.security;

import com.fp.frontend.helper.MessageHelper;

import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.primefaces.model.menu.DefaultMenuItem;
import org.primefaces.model.menu.DefaultMenuModel;
import org.primefaces.model.menu.DefaultSubMenu;
import org.primefaces.model.menu.MenuModel;
import org.primefaces.model.menu.Submenu;

/**
 * Maia Menu Controller <br/>
 *
 * 
 */
public class MaiaMenu {

	private MenuModel menuModel;
	private String maiaMenuJson;
	private String contextPath = "";

	public MaiaMenu() {
		try {
			maiaMenuJson = "";
			// Needs a current FacesContext; any failure is reported through MessageHelper instead
			// of being thrown.
			contextPath = FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void buildMenu(List<Map<String, Object>> lmenu) throws Exception {
		menuModel = new DefaultMenuModel();
		for (Map<String, Object> menu : lmenu) {
			String label = (String) menu.get("t");
			DefaultSubMenu submenu = new DefaultSubMenu();
			submenu.setLabel(label);
			menuModel.addElement(submenu);
			// A single map under "items" is one leaf item; any other value is cast to a list of
			// children.
			if (menu.get("items") instanceof Map) {
				addMenuItem(submenu, (Map<String, Object>) menu.get("items"));
			} else {
				addSubmenu(submenu, (List<Map<String, Object>>) menu.get("items"));
			}
		}
	}

	private void addSubmenu(Submenu submenupadre, List<Map<String, Object>> lsubmenu) throws Exception {
		for (Map<String, Object> menu : lsubmenu) {
			Object obj = menu.get("items");
			// A map with no "items" key is a leaf.
			if (obj == null) {
				addMenuItem(submenupadre, menu);
			} else {
				String label = (String) menu.get("t");
				DefaultSubMenu submenu = new DefaultSubMenu();
				submenu.setLabel(label);
				submenupadre.getElements().add(submenu);
				addSubmenu(submenu, (List<Map<String, Object>>) menu.get("items"));
			}
		}
	}

	private void addMenuItem(Submenu submenu, Map<String, Object> mdata) throws Exception {
		String tname = (String) mdata.get("t");
		String modulo = (String) mdata.get("m");
		Integer transaccion = (Integer) mdata.get("tr");
		Integer version = (Integer) mdata.get("v");
		String pagina = (String) mdata.get("jsfp");
		String autoconsulta = (String) mdata.get("a");
		// For example, jsfp "p.xhtml", m "A", tr 1, v 0 and a "Y" give
		// "p.xhtml?m=A&t=1&v=0&autoquery=Y", key "A-1-0" and the name "T (A-1)" when t is "T".
		String url = pagina + "?" + "m=" + modulo + "&t=" + transaccion + "&v=" + version + "&" + "autoquery="
				+ autoconsulta;
		String key = modulo + "-" + transaccion + "-" + version;
		String nameMenu = tname + " (" + modulo + "-" + transaccion + ")";
		DefaultMenuItem menuItem = new DefaultMenuItem();
		menuItem.setValue(nameMenu);
		menuItem.setUrl("javascript:Maiaworkspace.loadPage('" + url + "','" + nameMenu + "')");
		menuItem.setIcon("ui-icon-document");
		menuItem.setStyleClass("m-menuitem");
		submenu.getElements().add(menuItem);
		// Every entry ends with a comma, so a non-empty string always carries a trailing one.
		maiaMenuJson += "'" + key + "': {'url':'" + url + "','name':'" + nameMenu + "'},";
	}

	public MenuModel getMenuModel() {
		return menuModel;
	}

	public void setMenuModel(MenuModel menuModel) {
		this.menuModel = menuModel;
	}

	public String getMaiaMenuJson() {
		return maiaMenuJson;
	}

	public void setMaiaMenuJson(String maiaMenuJson) {
		this.maiaMenuJson = maiaMenuJson;
	}

}
