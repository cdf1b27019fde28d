/*
 * Each setter stores its value under the property name and also records a call named set plus that
 * name, so setScale(250) leaves Scale=250 and the call setScale[250]. Calls are kept as the name
 * followed by Arrays.deepToString of the arguments, and each one repaints the panel. start() and
 * destroy() also store Ready and AppletShuttingDown, which isReady and isAppletShuttingDown
 * report. getParameterWithDefault asks the applet given to setParentApplet and falls back to the
 * default when there is none or it has no such parameter. The map and list are synchronized
 * wrappers, so other threads such as tests can read them.
 */
package ji.applet;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netscape.javascript.JSObject;

import startji.jiJavaScriptAPI;

/**
 * Stand-in for the viewer that the start applet downloads (daeja0.jar) and runs. It views no
 * documents: a setter keeps its value and the matching getter returns it; every other call is
 * recorded, and answers what was stored under its name (nothing by default). The panel shows the
 * last call. Built into the code base folder, never onto the start code's class path.
 */
public class ViewONE_AppletImpl extends Panel implements jiJavaScriptAPI
{
	public final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private void call(String name, Object... args)
	{
		calls.add(name + Arrays.deepToString(args));
		repaint();
	}

	private void set(String name, Object value)
	{
		values.put(name, value);
		call("set" + name, value);
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String name, T defaultValue)
	{
		return values.containsKey(name) ? (T) values.get(name) : defaultValue;
	}

	@Override
	public void paint(Graphics g)
	{
		if (!calls.isEmpty())
		{
			g.drawString(calls.get(calls.size() - 1), 10, 20);
		}
	}

	public void init() { call("init"); }
	public void start() { call("start"); values.put("Ready", true); }
	public void stop() { call("stop"); }
	public void destroy() { call("destroy"); values.put("AppletShuttingDown", true); }

	public void setParentApplet(Applet applet) { set("ParentApplet", applet); }
	public boolean isReady() { return get("Ready", false); }
	public boolean isAppletShuttingDown() { return get("AppletShuttingDown", false); }
	public void releaseResources() { call("releaseResources"); }
	public void setInstallationPath(String installationPath) { set("InstallationPath", installationPath); }
	public void setCachedVersionInfo(byte[] versionFileContents) { set("CachedVersionInfo", versionFileContents); }
	public void setCachedMessageInfo(byte[] messageFileContents, String fileCode) { call("setCachedMessageInfo", messageFileContents, fileCode); }
	public void setCachedLicInfo(byte[] licenseFileContents) { set("CachedLicInfo", licenseFileContents); }
	public String onBeforeUnload(String value) { call("onBeforeUnload", value); return get("onBeforeUnload", (String) null); }
	public String onBeforeUnloadResponse(boolean value) { call("onBeforeUnloadResponse", value); return get("onBeforeUnloadResponse", (String) null); }

	public String getParameterWithDefault(String name, String defaultValue)
	{
		Applet parent = get("ParentApplet", (Applet) null);
		String value = parent == null ? null : parent.getParameter(name);
		return value == null ? defaultValue : value;
	}

	public boolean isInterfaceOK() { return get("InterfaceOK", false); }
	public int getInstanceCount() { return get("InstanceCount", 0); }
	public String getInstanceId() { return get("InstanceId", (String) null); }
	public void setUsingCustomClassLoader(boolean isUsingCustomClassLoader) { set("UsingCustomClassLoader", isUsingCustomClassLoader); }
	public void performLinkCommand(Object command, String target) { call("performLinkCommand", command, target); }
	public String getRenderedImageChecksum() { return get("RenderedImageChecksum", (String) null); }
	public String getParameterDecode(String param) { call("getParameterDecode", param); return get("getParameterDecode", (String) null); }
	public String getMyName() { return get("MyName", (String) null); }
	public void nextDoc() { call("nextDoc"); }
	public void prevDoc() { call("prevDoc"); }
	public void firstDoc() { call("firstDoc"); }
	public void lastDoc() { call("lastDoc"); }
	public void openDoc(int docIndex) { call("openDoc", docIndex); }
	public int getDocIndex() { return get("DocIndex", 0); }
	public String getDocReference() { return get("DocReference", (String) null); }
	public int getNumDocs() { return get("NumDocs", 0); }
	public void setAppletMessage(String message, int duration) { call("setAppletMessage", message, duration); }
	public void setAnnotationHideButtons(String buttonList) { set("AnnotationHideButtons", buttonList); }
	public void setAnnotationHideContextButtons(String buttonList) { set("AnnotationHideContextButtons", buttonList); }
	public void setAnnotationHideContextButtonsIds(String buttonIds) { set("AnnotationHideContextButtonsIds", buttonIds); }
	public void setDocumentCookies(String delimitedCookies) { set("DocumentCookies", delimitedCookies); }
	public int getEventHandlerCallbackId() { return get("EventHandlerCallbackId", 0); }
	public void traceJavaScript(String msg) { call("traceJavaScript", msg); }
	public void setEventHandlerResponse(String response) { set("EventHandlerResponse", response); }
	public void setEventHandlerCallbackResponse(int callbackId, String response) { call("setEventHandlerCallbackResponse", callbackId, response); }
	public void releaseEventHandlerCallback(int callbackId) { call("releaseEventHandlerCallback", callbackId); }
	public String getViewerWindowInstanceId() { return get("ViewerWindowInstanceId", (String) null); }
	public Object getViewerWindow(String viewerWindowId) { call("getViewerWindow", viewerWindowId); return get("getViewerWindow", (Object) null); }
	public Object callCustomJSFunction(String functionName) { call("callCustomJSFunction", functionName); return get("callCustomJSFunction", (Object) null); }
	public boolean isMSJVM() { return get("MSJVM", false); }
	public void setPrintAutoRotate(boolean isAutoRotate) { set("PrintAutoRotate", isAutoRotate); }
	public void setPrintJobName(String jobName) { set("PrintJobName", jobName); }
	public void waitForAnnotationSave() { call("waitForAnnotationSave"); }
	public void closeDocument() { call("closeDocument"); }
	public void setInnerBounds(int x, int y, int width, int height) { call("setInnerBounds", x, y, width, height); }
	public int getImageWidth() { return get("ImageWidth", 0); }
	public int getImageHeight() { return get("ImageHeight", 0); }
	public int getXResolution() { return get("XResolution", 0); }
	public int getYResolution() { return get("YResolution", 0); }
	public int getInnerWidth() { return get("InnerWidth", 0); }
	public int getInnerHeight() { return get("InnerHeight", 0); }
	public int getInnerX() { return get("InnerX", 0); }
	public int getInnerY() { return get("InnerY", 0); }
	public int getLoadCount() { return get("LoadCount", 0); }
	public boolean isEventHandlerOK() { return get("EventHandlerOK", false); }
	public String getEventHandlerError() { return get("EventHandlerError", (String) null); }
	public void setDescription(String description) { set("Description", description); }
	public String getDescription() { return get("Description", (String) null); }
	public void setBurnPDFToPDF(boolean burnPDFToPDF) { set("BurnPDFToPDF", burnPDFToPDF); }
	public boolean isBurnPDFToPDF() { return get("BurnPDFToPDF", false); }
	public void setBurnDOCXToPDF(boolean burnDOCXToPDF) { set("BurnDOCXToPDF", burnDOCXToPDF); }
	public boolean isBurnDOCXToPDF() { return get("BurnDOCXToPDF", false); }
	public void setBurnPPTXToPDF(boolean burnPPTXToPDF) { set("BurnPPTXToPDF", burnPPTXToPDF); }
	public boolean isBurnPPTXToPDF() { return get("BurnPPTXToPDF", false); }
	public void save(String filename) { call("save", filename); }
	public void saveAsFormat(String filename, String format) { call("saveAsFormat", filename, format); }
	public void savePage(String filename) { call("savePage", filename); }
	public void saveSelected(String filename) { call("saveSelected", filename); }
	public boolean isSaveComplete() { return get("SaveComplete", false); }
	public void setDefaultSaveFilename(String filename) { set("DefaultSaveFilename", filename); }
	public boolean isMultipageTif() { return get("MultipageTif", false); }
	public boolean isMultipageSingleFile() { return get("MultipageSingleFile", false); }
	public void openDirectory(String path) { call("openDirectory", path); }
	public void setRedactionIsSemiTransparent(boolean semiAnnotations) { set("RedactionIsSemiTransparent", semiAnnotations); }
	public void setAnnotationsSemiTransparent(boolean semiAnnotations, String type) { call("setAnnotationsSemiTransparent", semiAnnotations, type); }
	public boolean isAnnotationsSemiTransparent(String type) { call("isAnnotationsSemiTransparent", type); return get("isAnnotationsSemiTransparent", false); }
	public void copyPageToClipboard() { call("copyPageToClipboard"); }
	public void startCopyAreaToClipboard() { call("startCopyAreaToClipboard"); }
	public void startCopyTextToClipboard() { call("startCopyTextToClipboard"); }
	public void setBackgroundImageEnabled(boolean backgroundImageEnabled) { set("BackgroundImageEnabled", backgroundImageEnabled); }
	public boolean isBackgroundImageEnabled() { return get("BackgroundImageEnabled", false); }
	public void setBackgroundImageMode(int mode) { set("BackgroundImageMode", mode); }
	public void setBackgroundImage(String backgroundImageURL, int index) { call("setBackgroundImage", backgroundImageURL, index); }
	public void initializeBackgroundImageArray(int size) { call("initializeBackgroundImageArray", size); }
	public void setBackgroundImageArrayItem(String backgroundImageURL, int index) { call("setBackgroundImageArrayItem", backgroundImageURL, index); }
	public void useBackgroundImageArray(int backgroundImageModeTop) { call("useBackgroundImageArray", backgroundImageModeTop); }
	public void setOverrideImageForeColor(String colorHexString) { set("OverrideImageForeColor", colorHexString); }
	public void initializeOverrideForeColorArray(int size) { call("initializeOverrideForeColorArray", size); }
	public void setOverrideForeColorArrayItem(String colorHexString, int index) { call("setOverrideForeColorArrayItem", colorHexString, index); }
	public void useOverrideForeColorArray() { call("useOverrideForeColorArray"); }
	public void showImageBackColorDialog() { call("showImageBackColorDialog"); }
	public void showImageForeColorDialog() { call("showImageForeColorDialog"); }
	public void setStickyAnnotations(boolean stickyAnnotations) { set("StickyAnnotations", stickyAnnotations); }
	public void openFile(String filename, int pageNum) { call("openFile", filename, pageNum); }
	public void openByteArray(byte[] byteArray, int pageNum) { call("openByteArray", byteArray, pageNum); }
	public void openList(String filenameList, int pageNum) { call("openList", filenameList, pageNum); }
	public void reloadList() { call("reloadList"); }
	public void initializeDocumentArray(int size) { call("initializeDocumentArray", size); }
	public void setDocumentArray(String filename, int index) { call("setDocumentArray", filename, index); }
	public void openDocumentArray(int openPageNum) { call("openDocumentArray", openPageNum); }
	public void initializePageArray(int size) { call("initializePageArray", size); }
	public void initializePageAndThumbsArray(int size) { call("initializePageAndThumbsArray", size); }
	public void initializeLabels(int size) { call("initializeLabels", size); }
	public void initializeSeparatorArray(int size) { call("initializeSeparatorArray", size); }
	public void setImageSaveURL(String url, int dpi, boolean strict) { call("setImageSaveURL", url, dpi, strict); }
	public void clearLabels() { call("clearLabels"); }
	public void setLabel(String imageNumLabel, String pageLabel, String style, String justify, int index) { call("setLabel", imageNumLabel, pageLabel, style, justify, index); }
	public void useLabels() { call("useLabels"); }
	public void clearDocLabels() { call("clearDocLabels"); }
	public void initializeDocLabels(int size) { call("initializeDocLabels", size); }
	public void setDocLabel(String docLabel, String docLabelStyle, int index) { call("setDocLabel", docLabel, docLabelStyle, index); }
	public void useDocLabels() { call("useDocLabels"); }
	public void setPageArray(String filename, int index) { call("setPageArray", filename, index); }
	public void setSeparatorArray(String filename, int index) { call("setSeparatorArray", filename, index); }
	public void setThumbsArray(String filename, int index) { call("setThumbsArray", filename, index); }
	public void openPageArray(int pageNum) { call("openPageArray", pageNum); }
	public void openSeparatorArray() { call("openSeparatorArray"); }
	public void makeThumbnailVisible(int index) { call("makeThumbnailVisible", index); }
	public void selectPage(int index) { call("selectPage", index); }
	public int getPrefetchPages() { return get("PrefetchPages", 0); }
	public void setPrefetchPages(int numPages) { set("PrefetchPages", numPages); }
	public int getPrefetchThumbs() { return get("PrefetchThumbs", 0); }
	public void setPrefetchThumbs(int thumbnails) { set("PrefetchThumbs", thumbnails); }
	public void setPage(int pageNum) { set("Page", pageNum); }
	public void nextPage() { call("nextPage"); }
	public void previousPage() { call("previousPage"); }
	public int getPage() { return get("Page", 0); }
	public String getPageObject() { return get("PageObject", (String) null); }
	public String[] getPageObjects() { return get("PageObjects", (String[]) null); }
	public void setHyperlink(String url, boolean newBrowser) { call("setHyperlink", url, newBrowser); }
	public String getSelection() { return get("Selection", (String) null); }
	public void clearHyperlink() { call("clearHyperlink"); }
	public void invert() { call("invert"); }
	public void setInverted(boolean inverted) { set("Inverted", inverted); }
	public boolean isInverted() { return get("Inverted", false); }
	public void toggleAdjustTool() { call("toggleAdjustTool"); }
	public boolean isAdjustToolVisible() { return get("AdjustToolVisible", false); }
	public void setAdjustToolVisible(boolean visible) { set("AdjustToolVisible", visible); }
	public void setEnhance(boolean enhance) { set("Enhance", enhance); }
	public boolean isEnhance() { return get("Enhance", false); }
	public void setEnhanceMode(int enhanceMode) { set("EnhanceMode", enhanceMode); }
	public int getEnhanceMode() { return get("EnhanceMode", 0); }
	public void setFlip(int flipHorizontalVerticalCombo) { set("Flip", flipHorizontalVerticalCombo); }
	public int getFlip() { return get("Flip", 0); }
	public void setDocumentId(String id) { set("DocumentId", id); }
	public String getDocumentId() { return get("DocumentId", (String) null); }
	public void setAllowTextRubberband(boolean allowTextRubberband) { set("AllowTextRubberband", allowTextRubberband); }
	public void setShowExternalEmailImages(boolean showExternalEmailImages) { set("ShowExternalEmailImages", showExternalEmailImages); }
	public void setRotationAll(int rotationAll) { set("RotationAll", rotationAll); }
	public void setRotation(int rotation) { set("Rotation", rotation); }
	public void setShowAnnotations(boolean showAnnotations) { set("ShowAnnotations", showAnnotations); }
	public boolean isShowAnnotations() { return get("ShowAnnotations", false); }
	public void initializeRotationArray(int size) { call("initializeRotationArray", size); }
	public boolean setRotationArray(int index, int rotation) { call("setRotationArray", index, rotation); return get("setRotationArray", false); }
	public void applyRotationArray() { call("applyRotationArray"); }
	public int getRotation() { return get("Rotation", 0); }
	public int getRotationTransformation(int rotation) { call("getRotationTransformation", rotation); return get("getRotationTransformation", 0); }
	public void rotateClockwise() { call("rotateClockwise"); }
	public void rotateAnticlockwise() { call("rotateAnticlockwise"); }
	public void rotateCounterclockwise() { call("rotateCounterclockwise"); }
	public void rotate180() { call("rotate180"); }
	public void setScale(int scale) { set("Scale", scale); }
	public int getScale() { return get("Scale", 0); }
	public void setView(int view) { set("View", view); }
	public void findMultiple(String[] keywordList, boolean caseSensitive, boolean regExHighlighting) { call("findMultiple", keywordList, caseSensitive, regExHighlighting); }
	public void find(String keyword, boolean caseSensitive, boolean regExHighlighting) { call("find", keyword, caseSensitive, regExHighlighting); }
	public void clearFindResults() { call("clearFindResults"); }
	public void cancelFind() { call("cancelFind"); }
	public void nextFindResult() { call("nextFindResult"); }
	public void prevFindResult() { call("prevFindResult"); }
	public int getView() { return get("View", 0); }
	public void setScrollbars(boolean state) { set("Scrollbars", state); }
	public boolean isScrollbars() { return get("Scrollbars", false); }
	public void setDraggingEnabled(boolean enabled) { set("DraggingEnabled", enabled); }
	public boolean isDraggingEnabled() { return get("DraggingEnabled", false); }
	public void setAreaZoomEnabled(boolean enabled) { set("AreaZoomEnabled", enabled); }
	public boolean isAreaZoomEnabled() { return get("AreaZoomEnabled", false); }
	public void setAreaZoom(boolean areaZoom) { set("AreaZoom", areaZoom); }
	public void toggleAreaZoom() { call("toggleAreaZoom"); }
	public boolean isAreaZoom() { return get("AreaZoom", false); }
	public String getStates() { return get("States", (String) null); }
	public void setStates(String states) { set("States", states); }
	public void setStatusBar(boolean statusBarVisible) { set("StatusBar", statusBarVisible); }
	public boolean isStatusBar() { return get("StatusBar", false); }
	public void setPrinter(String printer) { set("Printer", printer); }
	public void setPrintDialog(boolean printDialog) { set("PrintDialog", printDialog); }
	public boolean isPrintDialog() { return get("PrintDialog", false); }
	public void toggleMagnifier() { call("toggleMagnifier"); }
	public void setMagnifier(boolean magnifier) { set("Magnifier", magnifier); }
	public boolean isMagnifier() { return get("Magnifier", false); }
	public void setMagnifierInternal(boolean magnifierInternal) { set("MagnifierInternal", magnifierInternal); }
	public void setMagFactor(int magFactor) { set("MagFactor", magFactor); }
	public int getMagFactor() { return get("MagFactor", 0); }
	public void setMagBounds(int x, int y, int w, int h) { call("setMagBounds", x, y, w, h); }
	public void setPDFPixelDepth(int bits) { set("PDFPixelDepth", bits); }
	public int getPDFPixelDepth() { return get("PDFPixelDepth", 0); }
	public void setPDFResolution(int resolution) { set("PDFResolution", resolution); }
	public int getPDFResolution() { return get("PDFResolution", 0); }
	public void setAutoLimitPDFResolution(boolean autoLimitPDFResolution) { set("AutoLimitPDFResolution", autoLimitPDFResolution); }
	public boolean isAutoLimitPDFResolution() { return get("AutoLimitPDFResolution", false); }
	public void setAutoLimitPDFMemoryValue(int memoryMBytes) { set("AutoLimitPDFMemoryValue", memoryMBytes); }
	public int getAutoLimitPDFMemoryValue() { return get("AutoLimitPDFMemoryValue", 0); }
	public void setFileButtons(boolean fileButtons) { set("FileButtons", fileButtons); }
	public boolean isFileButtons() { return get("FileButtons", false); }
	public void setPrintButtons(boolean printButtons) { set("PrintButtons", printButtons); }
	public boolean isPrintButtons() { return get("PrintButtons", false); }
	public void setImageButtons(boolean imageButtons) { set("ImageButtons", imageButtons); }
	public boolean isImageButtons() { return get("ImageButtons", false); }
	public void setTopButtons(boolean topButtons) { set("TopButtons", topButtons); }
	public boolean isTopButtons() { return get("TopButtons", false); }
	public void setViewAndTopButtons(boolean viewAndTopButtons) { set("ViewAndTopButtons", viewAndTopButtons); }
	public boolean isViewAndTopButtons() { return get("ViewAndTopButtons", false); }
	public void setEventHandler(String url) { set("EventHandler", url); }
	public void registerEventInterest(int event) { call("registerEventInterest", event); }
	public void registerEventsInterest(String events) { call("registerEventsInterest", events); }
	public void unregisterEventInterest(int event) { call("unregisterEventInterest", event); }
	public void clearEventInterest() { call("clearEventInterest"); }
	public void setServerEventHandler(String url) { set("ServerEventHandler", url); }
	public void setNewWindowVisible(boolean newWindowVisible) { set("NewWindowVisible", newWindowVisible); }
	public boolean isNewWindowVisible() { return get("NewWindowVisible", false); }
	public void setNewWindowButtons(boolean newWindowButtons) { set("NewWindowButtons", newWindowButtons); }
	public boolean isNewWindowButtons() { return get("NewWindowButtons", false); }
	public void setViewButtons(boolean viewButtons) { set("ViewButtons", viewButtons); }
	public boolean isViewButtons() { return get("ViewButtons", false); }
	public void setAllButtons(boolean allButtons) { set("AllButtons", allButtons); }
	public boolean isAllButtons() { return get("AllButtons", false); }
	public void setPageButtons(boolean pageButtons) { set("PageButtons", pageButtons); }
	public boolean isPageButtons() { return get("PageButtons", false); }
	public void setFileKeys(boolean fileKeys) { set("FileKeys", fileKeys); }
	public boolean isFileKeys() { return get("FileKeys", false); }
	public void setPrintKeys(boolean printKeys) { set("PrintKeys", printKeys); }
	public boolean isPrintKeys() { return get("PrintKeys", false); }
	public void setImageKeys(boolean imageKeys) { set("ImageKeys", imageKeys); }
	public boolean isImageKeys() { return get("ImageKeys", false); }
	public void setPageKeys(boolean pageKeys) { set("PageKeys", pageKeys); }
	public boolean isPageKeys() { return get("PageKeys", false); }
	public void setSelectKeys(boolean selectKeys) { set("SelectKeys", selectKeys); }
	public boolean isSelectKeys() { return get("SelectKeys", false); }
	public void setViewKeys(boolean viewKeys) { set("ViewKeys", viewKeys); }
	public boolean isViewKeys() { return get("ViewKeys", false); }
	public void setAllKeys(boolean allKeys) { set("AllKeys", allKeys); }
	public boolean isAllKeys() { return get("AllKeys", false); }
	public void setFileMenus(boolean fileMenus) { set("FileMenus", fileMenus); }
	public boolean isFileMenus() { return get("FileMenus", false); }
	public void setPreferenceMenus(boolean preferenceMenus) { set("PreferenceMenus", preferenceMenus); }
	public boolean isPreferenceMenus() { return get("PreferenceMenus", false); }
	public void setPrintMonoAllowed(boolean printMonoAllowed) { set("PrintMonoAllowed", printMonoAllowed); }
	public boolean isPrintMonoAllowed() { return get("PrintMonoAllowed", false); }
	public void setPrintMenus(boolean printMenus) { set("PrintMenus", printMenus); }
	public boolean isPrintMenus() { return get("PrintMenus", false); }
	public void setCacheMenus(boolean cacheMenus) { set("CacheMenus", cacheMenus); }
	public boolean isCacheMenus() { return get("CacheMenus", false); }
	public void setImageMenus(boolean imageMenus) { set("ImageMenus", imageMenus); }
	public boolean isImageMenus() { return get("ImageMenus", false); }
	public void setViewMenus(boolean viewMenus) { set("ViewMenus", viewMenus); }
	public boolean isViewMenus() { return get("ViewMenus", false); }
	public void setPageMenus(boolean pageMenus) { set("PageMenus", pageMenus); }
	public boolean isPageMenus() { return get("PageMenus", false); }
	public void setSelectMenus(boolean selectMenus) { set("SelectMenus", selectMenus); }
	public boolean isSelectMenus() { return get("SelectMenus", false); }
	public void setAllMenus(boolean allMenus) { set("AllMenus", allMenus); }
	public boolean isAllMenus() { return get("AllMenus", false); }
	public String getCompany() { return get("Company", (String) null); }
	public String getCacheFile() { return get("CacheFile", (String) null); }
	public String getCacheRoot() { return get("CacheRoot", (String) null); }
	public void setAppletBorder(boolean appletBorder) { set("AppletBorder", appletBorder); }
	public boolean isAppletBorder() { return get("AppletBorder", false); }
	public int getXScroll() { return get("XScroll", 0); }
	public int getYScroll() { return get("YScroll", 0); }
	public void setYScroll(int yScroll) { set("YScroll", yScroll); }
	public void setXYScroll(int xScroll, int yScroll) { call("setXYScroll", xScroll, yScroll); }
	public void setZoomAndXYScroll(double zoom, int xScroll, int yScroll) { call("setZoomAndXYScroll", zoom, xScroll, yScroll); }
	public void setZoomRate(double zoomRate) { set("ZoomRate", zoomRate); }
	public double getZoomRate() { return get("ZoomRate", 0.0); }
	public void setZoom(double zoom) { set("Zoom", zoom); }
	public double getZoom() { return get("Zoom", 0.0); }
	public void zoomIn() { call("zoomIn"); }
	public void zoomArea(int left, int top, int right, int bottom, boolean stayInView, int holdTime) { call("zoomArea", left, top, right, bottom, stayInView, holdTime); }
	public void zoomOut() { call("zoomOut"); }
	public void zoom100() { call("zoom100"); }
	public void printDocument() { call("printDocument"); }
	public void printTransformed() { call("printTransformed"); }
	public void printPage() { call("printPage"); }
	public void setPrintCopies(int copies) { set("PrintCopies", copies); }
	public void clearSelections() { call("clearSelections"); }
	public void printSelected() { call("printSelected"); }
	public void printRange() { call("printRange"); }
	public void printVisible() { call("printVisible"); }
	public void setPrintHeader(String header) { set("PrintHeader", header); }
	public void setImageTooLargePrintHeader(String header) { set("ImageTooLargePrintHeader", header); }
	public String getTransformation() { return get("Transformation", (String) null); }
	public void setBrightness(int factor) { set("Brightness", factor); }
	public void resetBrightness() { call("resetBrightness"); }
	public int getBrightness() { return get("Brightness", 0); }
	public void setContrast(int factor) { set("Contrast", factor); }
	public void resetContrast() { call("resetContrast"); }
	public int getContrast() { return get("Contrast", 0); }
	public void setLuminance(int factor) { set("Luminance", factor); }
	public void resetLuminance() { call("resetLuminance"); }
	public void wakeUp() { call("wakeUp"); }
	public boolean isTimedOut() { return get("TimedOut", false); }
	public void setTimeout(int minutes) { set("Timeout", minutes); }
	public int getTimeout() { return get("Timeout", 0); }
	public void stopTimeout() { call("stopTimeout"); }
	public int getTimeLeft() { return get("TimeLeft", 0); }
	public int getLuminance() { return get("Luminance", 0); }
	public void setMagOptions(boolean magOptions) { set("MagOptions", magOptions); }
	public boolean isMagOptions() { return get("MagOptions", false); }
	public void setZoom100Options(boolean zoom100Options) { set("Zoom100Options", zoom100Options); }
	public boolean isZoom100Options() { return get("Zoom100Options", false); }
	public void setFlipOptions(boolean flipOptions) { set("FlipOptions", flipOptions); }
	public boolean isFlipOptions() { return get("FlipOptions", false); }
	public void setInfoOptions(boolean infoOptions) { set("InfoOptions", infoOptions); }
	public boolean isInfoOptions() { return get("InfoOptions", false); }
	public void setClipOptions(boolean clipOptions) { set("ClipOptions", clipOptions); }
	public boolean isClipOptions() { return get("ClipOptions", false); }
	public void setAdjustOptions(boolean adjustOptions) { set("AdjustOptions", adjustOptions); }
	public boolean isAdjustOptions() { return get("AdjustOptions", false); }
	public void setInvertButtons(boolean invertButtons) { set("InvertButtons", invertButtons); }
	public void setInvertMenus(boolean invertMenus) { set("InvertMenus", invertMenus); }
	public void setInvertKeys(boolean invertKeys) { set("InvertKeys", invertKeys); }
	public boolean isInvertButtons() { return get("InvertButtons", false); }
	public boolean isInvertKeys() { return get("InvertKeys", false); }
	public boolean isInvertMenus() { return get("InvertMenus", false); }
	public boolean isImageOK() { return get("ImageOK", false); }
	public boolean isCacheAccessFailed() { return get("CacheAccessFailed", false); }
	public void setImageForeColor(String colorHexString) { set("ImageForeColor", colorHexString); }
	public void setImageBackColor(String colorHexString) { set("ImageBackColor", colorHexString); }
	public void addDocumentIndexItem(String item, int docNum) { call("addDocumentIndexItem", item, docNum); }
	public void removeDocumentIndexItem(String item) { call("removeDocumentIndexItem", item); }
	public void setIndexListFile(String filename) { set("IndexListFile", filename); }
	public void setDocumentIndexListFile(String filename) { set("DocumentIndexListFile", filename); }
	public void setAnnotationBurnURL(String url) { set("AnnotationBurnURL", url); }
	public void setFileNetCOLDTemplateResource(String name) { set("FileNetCOLDTemplateResource", name); }
	public void setStreamerURL(String url) { set("StreamerURL", url); }
	public void setStreamerEnabled(boolean enabled) { set("StreamerEnabled", enabled); }
	public void setAnnotationFile(String filename) { set("AnnotationFile", filename); }
	public void setAnnotationTemplate(String filename) { set("AnnotationTemplate", filename); }
	public void reloadAnnotations() { call("reloadAnnotations"); }
	public void saveAnnotations() { call("saveAnnotations"); }
	public void burnAnnotations(boolean isIncludeTextRedactions) { call("burnAnnotations", isIncludeTextRedactions); }
	public boolean isAnnotationsUpdated() { return get("AnnotationsUpdated", false); }
	public void setAnnotationSave(String url) { set("AnnotationSave", url); }
	public void setAnnotationSaveServlet(String selector) { set("AnnotationSaveServlet", selector); }
	public void setAnnotationSavePost(String fields) { set("AnnotationSavePost", fields); }
	public void setAnnotationPostPrefix(String prefix) { set("AnnotationPostPrefix", prefix); }
	public void setAnnotateEdit(boolean enabled) { set("AnnotateEdit", enabled); }
	public boolean isAnnotateEdit() { return get("AnnotateEdit", false); }
	public void setImageToolbarCollapsed(boolean collapsed) { set("ImageToolbarCollapsed", collapsed); }
	public void setViewToolbarCollapsed(boolean collapsed) { set("ViewToolbarCollapsed", collapsed); }
	public void showAnnotationToolbar(boolean showInnerToolbar) { call("showAnnotationToolbar", showInnerToolbar); }
	public boolean isAnnotationToolbar() { return get("AnnotationToolbar", false); }
	public int getNumAnnotations(String type, int page) { call("getNumAnnotations", type, page); return get("getNumAnnotations", 0); }
	public String getAnnotationLabels(String type, int page, int index) { call("getAnnotationLabels", type, page, index); return get("getAnnotationLabels", (String) null); }
	public String getAnnotation(String index) { call("getAnnotation", index); return get("getAnnotation", (String) null); }
	public String getAnnotationByID(String id) { call("getAnnotationByID", id); return get("getAnnotationByID", (String) null); }
	public String getActiveAnnotation() { return get("ActiveAnnotation", (String) null); }
	public String getAnnotationOnPage(String annotation, int page) { call("getAnnotationOnPage", annotation, page); return get("getAnnotationOnPage", (String) null); }
	public void signalRender() { call("signalRender"); }
	public boolean addAnnotation(String annotation) { call("addAnnotation", annotation); return get("addAnnotation", false); }
	public void startModifyAnnotations() { call("startModifyAnnotations"); }
	public void endModifyAnnotations() { call("endModifyAnnotations"); }
	public boolean modifyAnnotation(String annotationId, String annotationProperties) { call("modifyAnnotation", annotationId, annotationProperties); return get("modifyAnnotation", false); }
	public boolean modifyMultipleAnnotation(String annotationIdList, String annotationProperties) { call("modifyMultipleAnnotation", annotationIdList, annotationProperties); return get("modifyMultipleAnnotation", false); }
	public boolean deleteAnnotation(String annotationId) { call("deleteAnnotation", annotationId); return get("deleteAnnotation", false); }
	public boolean deleteAllAnnotations(String type, int page) { call("deleteAllAnnotations", type, page); return get("deleteAllAnnotations", false); }
	public void startAnnotation(String annotation) { call("startAnnotation", annotation); }
	public void setUseDefaultAnnotationPropertyDelimiters(boolean isUseDefaultAnnotationPropertyDelimiters) { set("UseDefaultAnnotationPropertyDelimiters", isUseDefaultAnnotationPropertyDelimiters); }
	public void startAnnotationWithProperties(String annotation, String properties) { call("startAnnotationWithProperties", annotation, properties); }
	public void endAnnotation() { call("endAnnotation"); }
	public void addAnnotationStamp(String stamp, String currentDate) { call("addAnnotationStamp", stamp, currentDate); }
	public boolean setAnnotationStampText(String text, int index) { call("setAnnotationStampText", text, index); return get("setAnnotationStampText", false); }
	public void clearAnnotationStamps() { call("clearAnnotationStamps"); }
	public boolean insertAnnotationStamp(String stamp, int index, String text) { call("insertAnnotationStamp", stamp, index, text); return get("insertAnnotationStamp", false); }
	public boolean removeAnnotationStamp(int index) { call("removeAnnotationStamp", index); return get("removeAnnotationStamp", false); }
	public void addAnnotationStampWithProperties(String annotation, String properties, String stamp) { call("addAnnotationStampWithProperties", annotation, properties, stamp); }
	public String getAnnotationError() { return get("AnnotationError", (String) null); }
	public String getSelectedAnnotations() { return get("SelectedAnnotations", (String) null); }
	public boolean selectAnnotation(String annotationId) { call("selectAnnotation", annotationId); return get("selectAnnotation", false); }
	public void setDefaultSelectAnnotation(boolean defaultSelectAnnotation) { set("DefaultSelectAnnotation", defaultSelectAnnotation); }
	public String parseProperty(String properties, String name) { call("parseProperty", properties, name); return get("parseProperty", (String) null); }
	public void setDelimiter(String delimiter) { set("Delimiter", delimiter); }
	public String getDelimiter() { return get("Delimiter", (String) null); }
	public int getNumPages() { return get("NumPages", 0); }
	public void setRulerScale(double dpi) { set("RulerScale", dpi); }
	public void setRulerUnits(String units) { set("RulerUnits", units); }
	public void refreshBrowserCookies() { call("refreshBrowserCookies"); }
	public void setAppletEnabled(boolean enabled) { set("AppletEnabled", enabled); }
	public void regenerateImage() { call("regenerateImage"); }
	public void evaluateCustomButtons() { call("evaluateCustomButtons"); }
	public void setViewerActive(boolean active) { set("ViewerActive", active); }
	public void setBase64Supported(boolean supported) { set("Base64Supported", supported); }
	public boolean startUserDragMode(String identifier) { call("startUserDragMode", identifier); return get("startUserDragMode", false); }
	public void endUserDragMode(String identifier) { call("endUserDragMode", identifier); }
	public boolean isUserDragMode() { return get("UserDragMode", false); }
	public void grabImage(String url, JSObject onCompleteHandler, String mode, JSObject data1, JSObject data2) { call("grabImage", url, onCompleteHandler, mode, data1, data2); }
	public void addPageToArray(String base64) { call("addPageToArray", base64); }
	public void setDocButtons(boolean docButtons) { set("DocButtons", docButtons); }
	public boolean isDocButtons() { return get("DocButtons", false); }
	public void setZoom100Buttons(boolean zoom100Buttons) { set("Zoom100Buttons", zoom100Buttons); }
	public boolean isZoom100Buttons() { return get("Zoom100Buttons", false); }
	public String getImageProperties() { return get("ImageProperties", (String) null); }
	public String setCustomAppParameter(String newURL, String customKVPList) { call("setCustomAppParameter", newURL, customKVPList); return get("setCustomAppParameter", (String) null); }
	public String getCustomAppParameter(String keys) { call("getCustomAppParameter", keys); return get("getCustomAppParameter", (String) null); }
	public String removeCustomAppParameter(String keys) { call("removeCustomAppParameter", keys); return get("removeCustomAppParameter", (String) null); }
}
