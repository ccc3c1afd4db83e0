// Shared by the chapter pages: the page side of ReadChapter's bridge, whose Java object is
// "Android". Sections are the h2 (TOC level 1) and h3 (level 2) headings; their ids are the
// anchors (PositionIndex) of the TOC and SearchContent rows.
var fontSize = 100;

// The last section heading at or above the top of the view, else the first one.
function nearestSection() {
	var list = document.querySelectorAll('h2[id],h3[id]'), found = list[0];
	for (var i = 1; i < list.length; i++)
		if (list[i].getBoundingClientRect().top <= 1)
			found = list[i];
	return found;
}

// ReadChapter stores it from a "Lastread:" alert when the screen pauses.
function nearestAnchorName() {
	return nearestSection().id;
}

// The title goes between colons, so it must hold none.
function getBookmarkValue() {
	var section = nearestSection();
	return 'Bookmark:' + section.textContent.replace(/:/g, ' ') + ':' + section.id;
}

function setFontSize(step) {
	fontSize = Math.min(200, Math.max(60, fontSize + step));
	document.body.style.fontSize = fontSize + '%';
}

function increaseFontSize() {
	setFontSize(20);
}

function decreaseFontSize() {
	setFontSize(-20);
}

// Called for each image whose source is "sasapp:image:<dir>:<name>"; the image's id is <name>.
function loadImage(id, path) {
	var image = document.getElementById(id);
	if (image)
		image.src = path;
}

// Wraps every occurrence of text, in any case, in <mark>.
function markText(text) {
	var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT), nodes = [];
	while (walker.nextNode())
		nodes.push(walker.currentNode);
	text = text.toLowerCase();
	nodes.forEach(function (node) {
		var at;
		while ((at = node.data.toLowerCase().indexOf(text)) >= 0) {
			var hit = node.splitText(at), mark = document.createElement('mark');
			node = hit.splitText(text.length);
			hit.parentNode.replaceChild(mark, hit);
			mark.appendChild(hit);
		}
	});
}

// The anchor is "" and the text null unless the index, Last Read or search set them. Android
// loads this page again with "#<anchor>" added.
window.onload = function () {
	var anchor = Android.getPositionIndex(), text = Android.getHighlightText();
	if (text)
		markText(text);
	if (anchor && location.hash != '#' + anchor)
		Android.gotoPositionIndex(location.href.split('#')[0]);
};
