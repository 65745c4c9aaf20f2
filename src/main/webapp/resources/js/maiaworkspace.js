/* Work area of the workspace: opens the screens of the menu and the help. */
var Maiaworkspace = {
	contextPath : '',

	loadPage : function(url, name) {
		Maiaworkspace.shareWidgets();
		var src = url.charAt(0) === '/' ? Maiaworkspace.contextPath + url : Maiaworkspace.contextPath + '/' + url;
		document.getElementById('workarea').src = src;
		document.getElementById('worktitle').innerHTML = name;
	},

	/* The lists of values of a screen open in this window, PrimeFaces' root window, which looks here for the widget
	   of the button that opened them when they return: it is found in the screen of the work area. */
	shareWidgets : function() {
		if (window.PF && !window.PF.workarea) {
			var own = window.PF;
			window.PF = function(name) {
				var area = document.getElementById('workarea').contentWindow;
				return PrimeFaces.widgets[name] || (area.PrimeFaces && area.PrimeFaces.widgets[name]) || own(name);
			};
			window.PF.workarea = true;
		}
	},

	loadHelp : function(module, transaction, version, path) {
		var name = 'help_' + module + '_' + transaction + '_' + version + '.pdf';
		window.open(Maiaworkspace.contextPath + '/help?path=' + encodeURIComponent(path + '/cm:' + name), '_blank');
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
