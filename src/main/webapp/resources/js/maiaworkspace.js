/* Work area of the workspace: opens the screens of the menu and the help. */
var Maiaworkspace = {
	contextPath : '',

	loadPage : function(url, name) {
		var src = url.charAt(0) === '/' ? Maiaworkspace.contextPath + url : Maiaworkspace.contextPath + '/' + url;
		document.getElementById('workarea').src = src;
		document.getElementById('worktitle').innerHTML = name;
	},

	loadHelp : function(module, transaction, version, path) {
		var name = path + '/cm:ayuda_' + module + '_' + transaction + '_' + version + '.pdf';
		Maiaworkspace.loadPage('pages/help.xhtml?path=' + encodeURIComponent(name), 'Ayuda');
	}
};

var Maia = {
	refreshusertasks : function() {
		var inbox = window.parent && window.parent.document.getElementById('workarea');
		if (inbox && window.parent.Maiaworkspace && inbox.src.indexOf('inbox') >= 0) {
			inbox.src = inbox.src;
		}
	}
};
