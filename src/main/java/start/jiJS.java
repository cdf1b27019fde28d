/*
 * Gives an applet a large public method surface in which every call is forwarded to the object
 * held in apiDelegate. Arguments are passed on unchanged, and results come back from that object
 * as is. The class keeps no state of its own beyond that one field, so document, view, annotation,
 * printing, timeout and event settings all live behind the delegate. A concrete subclass must
 * assign apiDelegate before any of these methods runs, because until then each one throws
 * NullPointerException. Nothing here validates ranges, enforces a call order or catches
 * exceptions, so those rules are whatever the delegate defines.
 */
package start;

import java.applet.Applet;
import java.awt.Graphics;

import netscape.javascript.JSObject;

import startji.jiJavaScriptAPI;

/**
 * Abstract, so only a subclass can be created, and that subclass is the only place that can fill
 * apiDelegate: no constructor or applet lifecycle method of this class does so. Every interface
 * method is implemented here by forwarding. The print override also changes how AWT prints this
 * component.
 */
public abstract class jiJS extends Applet implements jiJavaScriptAPI
{
	/**
	 * Starts null and is the single target of every forwarded call. It is protected and not final,
	 * so a subclass may set it once or swap it later; a swap takes effect on the very next call
	 * because nothing is cached. It is neither volatile nor guarded by a lock, so a value written
	 * on one thread is guaranteed visible to calls on another thread only through some other
	 * happens-before link. Assigning this object to itself would make each call recurse until
	 * StackOverflowError.
	 */
	protected jiJavaScriptAPI apiDelegate = null;

	/**
	 * Like every method below, this dereferences apiDelegate without a null check. Calling it
	 * before the subclass sets the field therefore throws NullPointerException instead of
	 * returning false.
	 */
	@Override
	public boolean isInterfaceOK()
	{
		return apiDelegate.isInterfaceOK();
	}

	/**
	 * The count comes entirely from the delegate; this class creates no registry and counts no
	 * instances itself.
	 */
	@Override
	public int getInstanceCount()
	{
		return apiDelegate.getInstanceCount();
	}
	
	@Override
	public String getInstanceId()
	{
		return apiDelegate.getInstanceId();
	}

	/**
	 * The flag is only passed on; nothing in this class loads classes or reads the flag back.
	 */
	@Override
	public void setUsingCustomClassLoader(boolean isUsingCustomClassLoader)
	{
		apiDelegate.setUsingCustomClassLoader(isUsingCustomClassLoader);
	}

	/**
	 * command is typed Object and handed over without a cast or type check, so a value of a type
	 * the delegate cannot handle fails inside the delegate, not here. target goes through even
	 * when null.
	 */
	@Override
	public void performLinkCommand(Object command, String target)
	{
		apiDelegate.performLinkCommand(command, target);
	}

	@Override
	public String getRenderedImageChecksum()
	{
		return apiDelegate.getRenderedImageChecksum();
	}

	/**
	 * This does not call the inherited Applet.getParameter. Any lookup of param and any decoding
	 * of its value happen in the delegate, and a null param is passed through as is.
	 */
	@Override
	public String getParameterDecode(String param)
	{
		return apiDelegate.getParameterDecode(param);
	}

	@Override
	public String getMyName()
	{
		return apiDelegate.getMyName();
	}

	/**
	 * nextDoc, prevDoc, firstDoc and lastDoc check no bounds here. What happens when moving past
	 * the first or last document is decided by the delegate alone.
	 */
	@Override
	public void nextDoc()
	{
		apiDelegate.nextDoc();
	}

	@Override
	public void prevDoc()
	{
		apiDelegate.prevDoc();
	}

	@Override
	public void firstDoc()
	{
		apiDelegate.firstDoc();
	}

	@Override
	public void lastDoc()
	{
		apiDelegate.lastDoc();
	}

	/**
	 * docIndex goes through unchecked, so a negative or too-large value reaches the delegate
	 * exactly as given. Whether document indexes start at zero or one is not fixed by this class.
	 */
	@Override
	public void openDoc(int docIndex)
	{
		apiDelegate.openDoc(docIndex);
	}

	/**
	 * getDocIndex, getDocReference and getNumDocs read live from the delegate on every call. Two
	 * calls can disagree if a document is opened in between.
	 */
	@Override
	public int getDocIndex()
	{
		return apiDelegate.getDocIndex();
	}

	@Override
	public String getDocReference()
	{
		return apiDelegate.getDocReference();
	}

	@Override
	public int getNumDocs()
	{
		return apiDelegate.getNumDocs();
	}

	/**
	 * message and duration are forwarded together in one call. Neither is validated or stored
	 * here, so showing and clearing the message are the delegate's work.
	 */
	@Override
	public void setAppletMessage(String message, int duration)
	{
		apiDelegate.setAppletMessage(message, duration);
	}

	/**
	 * The button list is passed as one string. Any splitting into separate entries, and any
	 * handling of unknown names, happens in the delegate.
	 */
	@Override
	public void setAnnotationHideButtons(String buttonList)
	{
		apiDelegate.setAnnotationHideButtons(buttonList);
	}

	@Override
	public void setAnnotationHideContextButtons(String buttonList)
	{
		apiDelegate.setAnnotationHideContextButtons(buttonList);
	}

	@Override
	public void setAnnotationHideContextButtonsIds(String buttonIds)
	{
		apiDelegate.setAnnotationHideContextButtonsIds(buttonIds);
	}

	@Override
	public void setDocumentCookies(String delimitedCookies)
	{
		apiDelegate.setDocumentCookies(delimitedCookies);
	}

	/**
	 * Callback ids pass through as plain ints and this class records none. Pairing an id from
	 * getEventHandlerCallbackId with a later setEventHandlerCallbackResponse or
	 * releaseEventHandlerCallback is left to the caller and the delegate.
	 */
	@Override
	public int getEventHandlerCallbackId()
	{
		return apiDelegate.getEventHandlerCallbackId();
	}

	@Override
	public void traceJavaScript(String msg)
	{
		apiDelegate.traceJavaScript(msg);
	}

	@Override
	public void setEventHandlerResponse(String response)
	{
		apiDelegate.setEventHandlerResponse(response);
	}

	/**
	 * callbackId and response are forwarded in the same order they arrive; an id that was never
	 * issued or was already released reaches the delegate unchanged.
	 */
	@Override
	public void setEventHandlerCallbackResponse(int callbackId, String response)
	{
		apiDelegate.setEventHandlerCallbackResponse(callbackId, response);
	}

	@Override
	public void releaseEventHandlerCallback(int callbackId)
	{
		apiDelegate.releaseEventHandlerCallback(callbackId);
	}

	@Override
	public String getViewerWindowInstanceId()
	{
		return apiDelegate.getViewerWindowInstanceId();
	}

	/**
	 * The result is typed Object and returned uncast, so a caller that needs a specific type must
	 * cast it. A ClassCastException in that case would arise in the caller, not here.
	 */
	@Override
	public Object getViewerWindow(String viewerWindowId)
	{
		return apiDelegate.getViewerWindow(viewerWindowId);
	}

	/**
	 * Only the function name crosses into the delegate; no arguments are forwarded. The Object
	 * result is returned as is, including null.
	 */
	@Override
	public Object callCustomJSFunction(String functionName)
	{
		return apiDelegate.callCustomJSFunction(functionName);
	}

	/**
	 * Overrides the AWT print method inherited through Applet. When AWT prints this component, the
	 * inherited container printing is not run by this method and only the delegate draws onto g.
	 */
	@Override
	public void print(Graphics g)
	{
		apiDelegate.print(g);
	}

	@Override
	public boolean isMSJVM()
	{
		return apiDelegate.isMSJVM();
	}

	@Override
	public void setPrintAutoRotate(boolean isAutoRotate)
	{
		apiDelegate.setPrintAutoRotate(isAutoRotate);
	}

	@Override
	public void setPrintJobName(String jobName)
	{
		apiDelegate.setPrintJobName(jobName);
	}

	/**
	 * Returns only when the delegate's method returns, so any waiting the delegate does holds the
	 * calling thread for that whole time.
	 */
	@Override
	public void waitForAnnotationSave()
	{
		apiDelegate.waitForAnnotationSave();
	}

	@Override
	public void closeDocument()
	{
		apiDelegate.closeDocument();
	}

	/**
	 * The four values are forwarded in the order x, y, width, height. This is a separate method
	 * from Component.setBounds, which this class leaves inherited, so calling one does not route
	 * through the other here.
	 */
	@Override
	public void setInnerBounds(int x, int y, int width, int height)
	{
		apiDelegate.setInnerBounds(x, y, width, height);
	}

	/**
	 * The image size, resolution, inner bounds and load count getters compute nothing themselves.
	 * Each call asks the delegate again, so values can change between calls without any notice
	 * from this class.
	 */
	@Override
	public int getImageWidth()
	{
		return apiDelegate.getImageWidth();
	}

	@Override
	public int getImageHeight()
	{
		return apiDelegate.getImageHeight();
	}

	@Override
	public int getXResolution()
	{
		return apiDelegate.getXResolution();
	}

	@Override
	public int getYResolution()
	{
		return apiDelegate.getYResolution();
	}

	@Override
	public int getInnerWidth()
	{
		return apiDelegate.getInnerWidth();
	}

	@Override
	public int getInnerHeight()
	{
		return apiDelegate.getInnerHeight();
	}

	@Override
	public int getInnerX()
	{
		return apiDelegate.getInnerX();
	}

	@Override
	public int getInnerY()
	{
		return apiDelegate.getInnerY();
	}

	/**
	 * The load count is whatever the delegate reports; this class increments nothing when
	 * documents are opened through it.
	 */
	@Override
	public int getLoadCount()
	{
		return apiDelegate.getLoadCount();
	}

	@Override
	public boolean isEventHandlerOK()
	{
		return apiDelegate.isEventHandlerOK();
	}

	@Override
	public String getEventHandlerError()
	{
		return apiDelegate.getEventHandlerError();
	}

	@Override
	public void setDescription(String description)
	{
		apiDelegate.setDescription(description);
	}

	@Override
	public String getDescription()
	{
		return apiDelegate.getDescription();
	}

	/**
	 * Each burn flag for PDF, DOCX and PPTX has its own setter and getter pair. Setting one does
	 * not touch the other two anywhere in this class.
	 */
	@Override
	public void setBurnPDFToPDF(boolean burnPDFToPDF)
	{
		apiDelegate.setBurnPDFToPDF(burnPDFToPDF);
	}

	@Override
	public boolean isBurnPDFToPDF()
	{
		return apiDelegate.isBurnPDFToPDF();
	}

	@Override
	public void setBurnDOCXToPDF(boolean burnDOCXToPDF)
	{
		apiDelegate.setBurnDOCXToPDF(burnDOCXToPDF);
	}

	@Override
	public boolean isBurnDOCXToPDF()
	{
		return apiDelegate.isBurnDOCXToPDF();
	}

	@Override
	public void setBurnPPTXToPDF(boolean burnPPTXToPDF)
	{
		apiDelegate.setBurnPPTXToPDF(burnPPTXToPDF);
	}

	@Override
	public boolean isBurnPPTXToPDF()
	{
		return apiDelegate.isBurnPPTXToPDF();
	}

	/**
	 * save, saveAsFormat, savePage and saveSelected all return void. On this class the completion
	 * query is isSaveComplete, and a failed save surfaces only as an exception from the delegate
	 * or through what it later reports.
	 */
	@Override
	public void save(String filename)
	{
		apiDelegate.save(filename);
	}

	/**
	 * filename and format are passed as raw strings. No extension check or format lookup happens
	 * here, so an unknown format reaches the delegate as given.
	 */
	@Override
	public void saveAsFormat(String filename, String format)
	{
		apiDelegate.saveAsFormat(filename, format);
	}

	@Override
	public void savePage(String filename)
	{
		apiDelegate.savePage(filename);
	}

	@Override
	public void saveSelected(String filename)
	{
		apiDelegate.saveSelected(filename);
	}

	/**
	 * A polling query: each call re-reads the delegate, and nothing here waits for the save to
	 * finish.
	 */
	@Override
	public boolean isSaveComplete()
	{
		return apiDelegate.isSaveComplete();
	}

	@Override
	public void setDefaultSaveFilename(String filename)
	{
		apiDelegate.setDefaultSaveFilename(filename);
	}

	@Override
	public boolean isMultipageTif()
	{
		return apiDelegate.isMultipageTif();
	}

	@Override
	public boolean isMultipageSingleFile()
	{
		return apiDelegate.isMultipageSingleFile();
	}

	@Override
	public void openDirectory(String path)
	{
		apiDelegate.openDirectory(path);
	}

	@Override
	public void setRedactionIsSemiTransparent(boolean semiAnnotations)
	{
		apiDelegate.setRedactionIsSemiTransparent(semiAnnotations);
	}

	/**
	 * The type string selects which annotations the flag applies to. The same string must be given
	 * to isAnnotationsSemiTransparent to read that setting back, and matching those strings is the
	 * delegate's job.
	 */
	@Override
	public void setAnnotationsSemiTransparent(boolean semiAnnotations, String type)
	{
		apiDelegate.setAnnotationsSemiTransparent(semiAnnotations, type);
	}

	@Override
	public boolean isAnnotationsSemiTransparent(String type)
	{
		return apiDelegate.isAnnotationsSemiTransparent(type);
	}

	@Override
	public void copyPageToClipboard()
	{
		apiDelegate.copyPageToClipboard();
	}

	@Override
	public void startCopyAreaToClipboard()
	{
		apiDelegate.startCopyAreaToClipboard();
	}

	@Override
	public void startCopyTextToClipboard()
	{
		apiDelegate.startCopyTextToClipboard();
	}

	@Override
	public void setBackgroundImageEnabled(boolean backgroundImageEnabled)
	{
		apiDelegate.setBackgroundImageEnabled(backgroundImageEnabled);
	}

	@Override
	public boolean isBackgroundImageEnabled()
	{
		return apiDelegate.isBackgroundImageEnabled();
	}

	@Override
	public void setBackgroundImageMode(int mode)
	{
		apiDelegate.setBackgroundImageMode(mode);
	}

	@Override
	public void setBackgroundImage(String backgroundImageURL, int index)
	{
		apiDelegate.setBackgroundImage(backgroundImageURL, index);
	}

	/**
	 * This class keeps no background image array. The size, each indexed item and the final
	 * useBackgroundImageArray call all go straight to the delegate, which alone decides whether an
	 * index must be below size or whether items must be set before use.
	 */
	@Override
	public void initializeBackgroundImageArray(int size)
	{
		apiDelegate.initializeBackgroundImageArray(size);
	}

	@Override
	public void setBackgroundImageArrayItem(String backgroundImageURL, int index)
	{
		apiDelegate.setBackgroundImageArrayItem(backgroundImageURL, index);
	}

	@Override
	public void useBackgroundImageArray(int backgroundImageModeTop)
	{
		apiDelegate.useBackgroundImageArray(backgroundImageModeTop);
	}

	@Override
	public void setOverrideImageForeColor(String colorHexString)
	{
		apiDelegate.setOverrideImageForeColor(colorHexString);
	}

	/**
	 * The override colour array follows the same initialize, set item, use pattern with nothing
	 * stored here. The colour strings are forwarded unparsed, so malformed hex text fails, if at
	 * all, in the delegate.
	 */
	@Override
	public void initializeOverrideForeColorArray(int size)
	{
		apiDelegate.initializeOverrideForeColorArray(size);
	}

	@Override
	public void setOverrideForeColorArrayItem(String colorHexString, int index)
	{
		apiDelegate.setOverrideForeColorArrayItem(colorHexString, index);
	}

	@Override
	public void useOverrideForeColorArray()
	{
		apiDelegate.useOverrideForeColorArray();
	}

	@Override
	public void showImageBackColorDialog()
	{
		apiDelegate.showImageBackColorDialog();
	}

	@Override
	public void showImageForeColorDialog()
	{
		apiDelegate.showImageForeColorDialog();
	}

	@Override
	public void setStickyAnnotations(boolean stickyAnnotations)
	{
		apiDelegate.setStickyAnnotations(stickyAnnotations);
	}

	/**
	 * pageNum travels with the filename in a single call, so the starting page is chosen at open
	 * time rather than by a later setPage call through this class.
	 */
	@Override
	public void openFile(String filename, int pageNum)
	{
		apiDelegate.openFile(filename, pageNum);
	}

	/**
	 * The array reference itself is passed on, with no copy made in this method. If the delegate
	 * keeps that reference, later changes to the array by the caller may be seen by it.
	 */
	@Override
	public void openByteArray(byte[] byteArray, int pageNum)
	{
		apiDelegate.openByteArray(byteArray, pageNum);
	}
	
	/**
	 * The list arrives as a single string. Splitting it into filenames and checking pageNum
	 * against the resulting documents happen in the delegate.
	 */
	@Override
	public void openList(String filenameList, int pageNum)
	{
		apiDelegate.openList(filenameList, pageNum);
	}

	@Override
	public void reloadList()
	{
		apiDelegate.reloadList();
	}

	/**
	 * The document array is built through three separate calls: initializeDocumentArray,
	 * setDocumentArray and openDocumentArray. This class checks neither that size covers each
	 * index nor that every slot is filled before opening.
	 */
	@Override
	public void initializeDocumentArray(int size)
	{
		apiDelegate.initializeDocumentArray(size);
	}

	@Override
	public void setDocumentArray(String filename, int index)
	{
		apiDelegate.setDocumentArray(filename, index);
	}

	@Override
	public void openDocumentArray(int openPageNum)
	{
		apiDelegate.openDocumentArray(openPageNum);
	}

	/**
	 * The page, thumbnail and separator arrays share the pattern of size first, then indexed
	 * filenames, then an open call. Each call is forwarded independently, with no tracking of
	 * which step has run.
	 */
	@Override
	public void initializePageArray(int size)
	{
		apiDelegate.initializePageArray(size);
	}

	@Override
	public void initializePageAndThumbsArray(int size)
	{
		apiDelegate.initializePageAndThumbsArray(size);
	}

	@Override
	public void initializeLabels(int size)
	{
		apiDelegate.initializeLabels(size);
	}

	@Override
	public void initializeSeparatorArray(int size)
	{
		apiDelegate.initializeSeparatorArray(size);
	}

	/**
	 * The url, dpi and strict values are forwarded together. This class performs no request and
	 * checks no dpi range.
	 */
	@Override
	public void setImageSaveURL(String url, int dpi, boolean strict)
	{
		apiDelegate.setImageSaveURL(url, dpi, strict);
	}

	@Override
	public void clearLabels()
	{
		apiDelegate.clearLabels();
	}

	/**
	 * The five values are forwarded in the same order they are received: image number label, page
	 * label, style, justify, then index. Swapping the two label strings at a call site would not
	 * be caught here.
	 */
	@Override
	public void setLabel(String imageNumLabel, String pageLabel, String style, String justify, int index)
	{
		apiDelegate.setLabel(imageNumLabel, pageLabel, style, justify, index);
	}

	@Override
	public void useLabels()
	{
		apiDelegate.useLabels();
	}

	@Override
	public void clearDocLabels()
	{
		apiDelegate.clearDocLabels();
	}

	@Override
	public void initializeDocLabels(int size)
	{
		apiDelegate.initializeDocLabels(size);
	}

	/**
	 * setDocLabel puts index last, like setLabel. Nothing here checks it against the size given to
	 * initializeDocLabels.
	 */
	@Override
	public void setDocLabel(String docLabel, String docLabelStyle, int index)
	{
		apiDelegate.setDocLabel(docLabel, docLabelStyle, index);
	}

	@Override
	public void useDocLabels()
	{
		apiDelegate.useDocLabels();
	}

	@Override
	public void setPageArray(String filename, int index)
	{
		apiDelegate.setPageArray(filename, index);
	}

	@Override
	public void setSeparatorArray(String filename, int index)
	{
		apiDelegate.setSeparatorArray(filename, index);
	}

	@Override
	public void setThumbsArray(String filename, int index)
	{
		apiDelegate.setThumbsArray(filename, index);
	}

	@Override
	public void openPageArray(int pageNum)
	{
		apiDelegate.openPageArray(pageNum);
	}

	@Override
	public void openSeparatorArray()
	{
		apiDelegate.openSeparatorArray();
	}

	@Override
	public void makeThumbnailVisible(int index)
	{
		apiDelegate.makeThumbnailVisible(index);
	}

	@Override
	public void selectPage(int index)
	{
		apiDelegate.selectPage(index);
	}

	/**
	 * The prefetch counts for pages and thumbnails are separate settings, each forwarded raw; a
	 * zero or negative count reaches the delegate unchanged.
	 */
	@Override
	public int getPrefetchPages()
	{
		return apiDelegate.getPrefetchPages();
	}

	@Override
	public void setPrefetchPages(int numPages)
	{
		apiDelegate.setPrefetchPages(numPages);
	}

	@Override
	public int getPrefetchThumbs()
	{
		return apiDelegate.getPrefetchThumbs();
	}

	@Override
	public void setPrefetchThumbs(int thumbnails)
	{
		apiDelegate.setPrefetchThumbs(thumbnails);
	}

	/**
	 * setPage does not echo the page back. Call getPage afterwards to see what the delegate
	 * actually settled on, since any clamping would happen there.
	 */
	@Override
	public void setPage(int pageNum)
	{
		apiDelegate.setPage(pageNum);
	}

	@Override
	public void nextPage()
	{
		apiDelegate.nextPage();
	}

	@Override
	public void previousPage()
	{
		apiDelegate.previousPage();
	}

	@Override
	public int getPage()
	{
		return apiDelegate.getPage();
	}

	@Override
	public String getPageObject()
	{
		return apiDelegate.getPageObject();
	}

	/**
	 * The String array reference from the delegate is returned directly, including null if that is
	 * what the delegate returns.
	 */
	@Override
	public String[] getPageObjects()
	{
		return apiDelegate.getPageObjects();
	}

	@Override
	public void setHyperlink(String url, boolean newBrowser)
	{
		apiDelegate.setHyperlink(url, newBrowser);
	}

	@Override
	public String getSelection()
	{
		return apiDelegate.getSelection();
	}

	@Override
	public void clearHyperlink()
	{
		apiDelegate.clearHyperlink();
	}

	/**
	 * invert takes no argument, while setInverted takes an explicit state. This class keeps no
	 * copy of that state, so isInverted reflects only what the delegate holds.
	 */
	@Override
	public void invert()
	{
		apiDelegate.invert();
	}

	@Override
	public void setInverted(boolean inverted)
	{
		apiDelegate.setInverted(inverted);
	}

	@Override
	public boolean isInverted()
	{
		return apiDelegate.isInverted();
	}

	@Override
	public void toggleAdjustTool()
	{
		apiDelegate.toggleAdjustTool();
	}

	@Override
	public boolean isAdjustToolVisible()
	{
		return apiDelegate.isAdjustToolVisible();
	}

	@Override
	public void setAdjustToolVisible(boolean visible)
	{
		apiDelegate.setAdjustToolVisible(visible);
	}

	@Override
	public void setEnhance(boolean enhance)
	{
		apiDelegate.setEnhance(enhance);
	}

	@Override
	public boolean isEnhance()
	{
		return apiDelegate.isEnhance();
	}

	@Override
	public void setEnhanceMode(int enhanceMode)
	{
		apiDelegate.setEnhanceMode(enhanceMode);
	}

	@Override
	public int getEnhanceMode()
	{
		return apiDelegate.getEnhanceMode();
	}

	/**
	 * The flip mode is a single int combining the horizontal and vertical settings. How the
	 * combination is encoded is defined by the delegate, not here.
	 */
	@Override
	public void setFlip(int flipHorizontalVerticalCombo)
	{
		apiDelegate.setFlip(flipHorizontalVerticalCombo);
	}

	@Override
	public int getFlip()
	{
		return apiDelegate.getFlip();
	}

	@Override
	public void setDocumentId(String id)
	{
		apiDelegate.setDocumentId(id);
	}

	@Override
	public String getDocumentId()
	{
		return apiDelegate.getDocumentId();
	}

	@Override
	public void setAllowTextRubberband(boolean allowTextRubberband)
	{
		apiDelegate.setAllowTextRubberband(allowTextRubberband);
	}

	@Override
	public void setShowExternalEmailImages(boolean showExternalEmailImages)
	{
		apiDelegate.setShowExternalEmailImages(showExternalEmailImages);
	}

	/**
	 * setRotationAll and setRotation are two distinct delegate calls. Calling one here never
	 * triggers the other.
	 */
	@Override
	public void setRotationAll(int rotationAll)
	{
		apiDelegate.setRotationAll(rotationAll);
	}

	@Override
	public void setRotation(int rotation)
	{
		apiDelegate.setRotation(rotation);
	}

	@Override
	public void setShowAnnotations(boolean showAnnotations)
	{
		apiDelegate.setShowAnnotations(showAnnotations);
	}

	@Override
	public boolean isShowAnnotations()
	{
		return apiDelegate.isShowAnnotations();
	}

	@Override
	public void initializeRotationArray(int size)
	{
		apiDelegate.initializeRotationArray(size);
	}

	/**
	 * Unlike the filename setters such as setPageArray, which take the index last, this takes the
	 * index first. The boolean result comes only from the delegate.
	 */
	@Override
	public boolean setRotationArray(int index, int rotation)
	{
		return apiDelegate.setRotationArray(index, rotation);
	}

	@Override
	public void applyRotationArray()
	{
		apiDelegate.applyRotationArray();
	}

	@Override
	public int getRotation()
	{
		return apiDelegate.getRotation();
	}

	/**
	 * No rotation arithmetic happens here; the int argument is passed on and the delegate's result
	 * is returned as is.
	 */
	@Override
	public int getRotationTransformation(int rotation)
	{
		return apiDelegate.getRotationTransformation(rotation);
	}

	@Override
	public void rotateClockwise()
	{
		apiDelegate.rotateClockwise();
	}

	/**
	 * rotateAnticlockwise and rotateCounterclockwise forward to two separate delegate methods.
	 * This class does not route one through the other.
	 */
	@Override
	public void rotateAnticlockwise()
	{
		apiDelegate.rotateAnticlockwise();
	}

	@Override
	public void rotateCounterclockwise()
	{
		apiDelegate.rotateCounterclockwise();
	}

	@Override
	public void rotate180()
	{
		apiDelegate.rotate180();
	}

	/**
	 * setScale takes an int while setZoom takes a double. The two reach different delegate
	 * methods, and this class converts nothing between them.
	 */
	@Override
	public void setScale(int scale)
	{
		apiDelegate.setScale(scale);
	}

	@Override
	public int getScale()
	{
		return apiDelegate.getScale();
	}

	@Override
	public void setView(int view)
	{
		apiDelegate.setView(view);
	}

	/**
	 * The keyword array reference is passed on without a copy or null check. caseSensitive and
	 * regExHighlighting apply to the whole search as one call.
	 */
	@Override
	public void findMultiple(String[] keywordList, boolean caseSensitive, boolean regExHighlighting)
	{
		apiDelegate.findMultiple(keywordList, caseSensitive, regExHighlighting);
	}

	@Override
	public void find(String keyword, boolean caseSensitive, boolean regExHighlighting)
	{
		apiDelegate.find(keyword, caseSensitive, regExHighlighting);
	}

	@Override
	public void clearFindResults()
	{
		apiDelegate.clearFindResults();
	}

	/**
	 * cancelFind and clearFindResults are separate calls. Whether cancelling also clears earlier
	 * results is up to the delegate.
	 */
	@Override
	public void cancelFind()
	{
		apiDelegate.cancelFind();
	}

	@Override
	public void nextFindResult()
	{
		apiDelegate.nextFindResult();
	}

	@Override
	public void prevFindResult()
	{
		apiDelegate.prevFindResult();
	}

	@Override
	public int getView()
	{
		return apiDelegate.getView();
	}

	@Override
	public void setScrollbars(boolean state)
	{
		apiDelegate.setScrollbars(state);
	}

	@Override
	public boolean isScrollbars()
	{
		return apiDelegate.isScrollbars();
	}

	@Override
	public void setDraggingEnabled(boolean enabled)
	{
		apiDelegate.setDraggingEnabled(enabled);
	}

	@Override
	public boolean isDraggingEnabled()
	{
		return apiDelegate.isDraggingEnabled();
	}

	@Override
	public void setAreaZoomEnabled(boolean enabled)
	{
		apiDelegate.setAreaZoomEnabled(enabled);
	}

	@Override
	public boolean isAreaZoomEnabled()
	{
		return apiDelegate.isAreaZoomEnabled();
	}

	@Override
	public void setAreaZoom(boolean areaZoom)
	{
		apiDelegate.setAreaZoom(areaZoom);
	}

	@Override
	public void toggleAreaZoom()
	{
		apiDelegate.toggleAreaZoom();
	}

	@Override
	public boolean isAreaZoom()
	{
		return apiDelegate.isAreaZoom();
	}

	/**
	 * The states string is opaque to this class. A string returned by getStates can be handed back
	 * to setStates unchanged, but whether that restores the same state depends on the delegate.
	 */
	@Override
	public String getStates()
	{
		return apiDelegate.getStates();
	}

	@Override
	public void setStates(String states)
	{
		apiDelegate.setStates(states);
	}

	@Override
	public void setStatusBar(boolean statusBarVisible)
	{
		apiDelegate.setStatusBar(statusBarVisible);
	}

	@Override
	public boolean isStatusBar()
	{
		return apiDelegate.isStatusBar();
	}

	@Override
	public void setPrinter(String printer)
	{
		apiDelegate.setPrinter(printer);
	}

	@Override
	public void setPrintDialog(boolean printDialog)
	{
		apiDelegate.setPrintDialog(printDialog);
	}

	@Override
	public boolean isPrintDialog()
	{
		return apiDelegate.isPrintDialog();
	}

	@Override
	public void toggleMagnifier()
	{
		apiDelegate.toggleMagnifier();
	}

	@Override
	public void setMagnifier(boolean magnifier)
	{
		apiDelegate.setMagnifier(magnifier);
	}

	@Override
	public boolean isMagnifier()
	{
		return apiDelegate.isMagnifier();
	}

	@Override
	public void setMagnifierInternal(boolean magnifierInternal)
	{
		apiDelegate.setMagnifierInternal(magnifierInternal);
	}

	@Override
	public void setMagFactor(int magFactor)
	{
		apiDelegate.setMagFactor(magFactor);
	}

	@Override
	public int getMagFactor()
	{
		return apiDelegate.getMagFactor();
	}

	@Override
	public void setMagBounds(int x, int y, int w, int h)
	{
		apiDelegate.setMagBounds(x, y, w, h);
	}

	/**
	 * The pixel depth, PDF resolution and memory limit values are ints forwarded with no range
	 * checks. A zero or negative value reaches the delegate as given.
	 */
	@Override
	public void setPDFPixelDepth(int bits)
	{
		apiDelegate.setPDFPixelDepth(bits);
	}

	@Override
	public int getPDFPixelDepth()
	{
		return apiDelegate.getPDFPixelDepth();
	}

	@Override
	public void setPDFResolution(int resolution)
	{
		apiDelegate.setPDFResolution(resolution);
	}

	@Override
	public int getPDFResolution()
	{
		return apiDelegate.getPDFResolution();
	}

	@Override
	public void setAutoLimitPDFResolution(boolean autoLimitPDFResolution)
	{
		apiDelegate.setAutoLimitPDFResolution(autoLimitPDFResolution);
	}

	@Override
	public boolean isAutoLimitPDFResolution()
	{
		return apiDelegate.isAutoLimitPDFResolution();
	}

	@Override
	public void setAutoLimitPDFMemoryValue(int memoryMBytes)
	{
		apiDelegate.setAutoLimitPDFMemoryValue(memoryMBytes);
	}

	@Override
	public int getAutoLimitPDFMemoryValue()
	{
		return apiDelegate.getAutoLimitPDFMemoryValue();
	}

	/**
	 * From here on, each button, key and menu visibility setter pairs with an is getter that reads
	 * back from the delegate. Whether an all-in-one setter such as setAllButtons changes what the
	 * narrower getters report is not decided by this class.
	 */
	@Override
	public void setFileButtons(boolean fileButtons)
	{
		apiDelegate.setFileButtons(fileButtons);
	}

	@Override
	public boolean isFileButtons()
	{
		return apiDelegate.isFileButtons();
	}

	@Override
	public void setPrintButtons(boolean printButtons)
	{
		apiDelegate.setPrintButtons(printButtons);
	}

	@Override
	public boolean isPrintButtons()
	{
		return apiDelegate.isPrintButtons();
	}

	@Override
	public void setImageButtons(boolean imageButtons)
	{
		apiDelegate.setImageButtons(imageButtons);
	}

	@Override
	public boolean isImageButtons()
	{
		return apiDelegate.isImageButtons();
	}

	@Override
	public void setTopButtons(boolean topButtons)
	{
		apiDelegate.setTopButtons(topButtons);
	}

	@Override
	public boolean isTopButtons()
	{
		return apiDelegate.isTopButtons();
	}

	@Override
	public void setViewAndTopButtons(boolean viewAndTopButtons)
	{
		apiDelegate.setViewAndTopButtons(viewAndTopButtons);
	}

	@Override
	public boolean isViewAndTopButtons()
	{
		return apiDelegate.isViewAndTopButtons();
	}

	/**
	 * The event handler url is only stored by the delegate, if at all; this class opens no
	 * connection.
	 */
	@Override
	public void setEventHandler(String url)
	{
		apiDelegate.setEventHandler(url);
	}

	/**
	 * registerEventInterest takes one event as an int, while registerEventsInterest takes many as
	 * one string. Both forward directly, and duplicates are not filtered here.
	 */
	@Override
	public void registerEventInterest(int event)
	{
		apiDelegate.registerEventInterest(event);
	}

	@Override
	public void registerEventsInterest(String events)
	{
		apiDelegate.registerEventsInterest(events);
	}

	@Override
	public void unregisterEventInterest(int event)
	{
		apiDelegate.unregisterEventInterest(event);
	}

	/**
	 * clearEventInterest forwards with no argument, so whatever is cleared is entirely the
	 * delegate's record.
	 */
	@Override
	public void clearEventInterest()
	{
		apiDelegate.clearEventInterest();
	}

	@Override
	public void setServerEventHandler(String url)
	{
		apiDelegate.setServerEventHandler(url);
	}

	@Override
	public void setNewWindowVisible(boolean newWindowVisible)
	{
		apiDelegate.setNewWindowVisible(newWindowVisible);
	}

	@Override
	public boolean isNewWindowVisible()
	{
		return apiDelegate.isNewWindowVisible();
	}

	@Override
	public void setNewWindowButtons(boolean newWindowButtons)
	{
		apiDelegate.setNewWindowButtons(newWindowButtons);
	}

	@Override
	public boolean isNewWindowButtons()
	{
		return apiDelegate.isNewWindowButtons();
	}

	@Override
	public void setViewButtons(boolean viewButtons)
	{
		apiDelegate.setViewButtons(viewButtons);
	}

	@Override
	public boolean isViewButtons()
	{
		return apiDelegate.isViewButtons();
	}

	@Override
	public void setAllButtons(boolean allButtons)
	{
		apiDelegate.setAllButtons(allButtons);
	}

	@Override
	public boolean isAllButtons()
	{
		return apiDelegate.isAllButtons();
	}

	@Override
	public void setPageButtons(boolean pageButtons)
	{
		apiDelegate.setPageButtons(pageButtons);
	}

	@Override
	public boolean isPageButtons()
	{
		return apiDelegate.isPageButtons();
	}

	@Override
	public void setFileKeys(boolean fileKeys)
	{
		apiDelegate.setFileKeys(fileKeys);
	}

	@Override
	public boolean isFileKeys()
	{
		return apiDelegate.isFileKeys();
	}

	@Override
	public void setPrintKeys(boolean printKeys)
	{
		apiDelegate.setPrintKeys(printKeys);
	}

	@Override
	public boolean isPrintKeys()
	{
		return apiDelegate.isPrintKeys();
	}

	@Override
	public void setImageKeys(boolean imageKeys)
	{
		apiDelegate.setImageKeys(imageKeys);
	}

	@Override
	public boolean isImageKeys()
	{
		return apiDelegate.isImageKeys();
	}

	@Override
	public void setPageKeys(boolean pageKeys)
	{
		apiDelegate.setPageKeys(pageKeys);
	}

	@Override
	public boolean isPageKeys()
	{
		return apiDelegate.isPageKeys();
	}

	@Override
	public void setSelectKeys(boolean selectKeys)
	{
		apiDelegate.setSelectKeys(selectKeys);
	}

	@Override
	public boolean isSelectKeys()
	{
		return apiDelegate.isSelectKeys();
	}

	@Override
	public void setViewKeys(boolean viewKeys)
	{
		apiDelegate.setViewKeys(viewKeys);
	}

	@Override
	public boolean isViewKeys()
	{
		return apiDelegate.isViewKeys();
	}

	@Override
	public void setAllKeys(boolean allKeys)
	{
		apiDelegate.setAllKeys(allKeys);
	}

	@Override
	public boolean isAllKeys()
	{
		return apiDelegate.isAllKeys();
	}

	@Override
	public void setFileMenus(boolean fileMenus)
	{
		apiDelegate.setFileMenus(fileMenus);
	}

	@Override
	public boolean isFileMenus()
	{
		return apiDelegate.isFileMenus();
	}

	@Override
	public void setPreferenceMenus(boolean preferenceMenus)
	{
		apiDelegate.setPreferenceMenus(preferenceMenus);
	}

	@Override
	public boolean isPreferenceMenus()
	{
		return apiDelegate.isPreferenceMenus();
	}

	@Override
	public void setPrintMonoAllowed(boolean printMonoAllowed)
	{
		apiDelegate.setPrintMonoAllowed(printMonoAllowed);
	}

	@Override
	public boolean isPrintMonoAllowed()
	{
		return apiDelegate.isPrintMonoAllowed();
	}

	@Override
	public void setPrintMenus(boolean printMenus)
	{
		apiDelegate.setPrintMenus(printMenus);
	}

	@Override
	public boolean isPrintMenus()
	{
		return apiDelegate.isPrintMenus();
	}

	@Override
	public void setCacheMenus(boolean cacheMenus)
	{
		apiDelegate.setCacheMenus(cacheMenus);
	}

	@Override
	public boolean isCacheMenus()
	{
		return apiDelegate.isCacheMenus();
	}

	@Override
	public void setImageMenus(boolean imageMenus)
	{
		apiDelegate.setImageMenus(imageMenus);
	}

	@Override
	public boolean isImageMenus()
	{
		return apiDelegate.isImageMenus();
	}

	@Override
	public void setViewMenus(boolean viewMenus)
	{
		apiDelegate.setViewMenus(viewMenus);
	}

	@Override
	public boolean isViewMenus()
	{
		return apiDelegate.isViewMenus();
	}

	@Override
	public void setPageMenus(boolean pageMenus)
	{
		apiDelegate.setPageMenus(pageMenus);
	}

	@Override
	public boolean isPageMenus()
	{
		return apiDelegate.isPageMenus();
	}

	@Override
	public void setSelectMenus(boolean selectMenus)
	{
		apiDelegate.setSelectMenus(selectMenus);
	}

	@Override
	public boolean isSelectMenus()
	{
		return apiDelegate.isSelectMenus();
	}

	@Override
	public void setAllMenus(boolean allMenus)
	{
		apiDelegate.setAllMenus(allMenus);
	}

	@Override
	public boolean isAllMenus()
	{
		return apiDelegate.isAllMenus();
	}

	@Override
	public String getCompany()
	{
		return apiDelegate.getCompany();
	}

	@Override
	public String getCacheFile()
	{
		return apiDelegate.getCacheFile();
	}

	@Override
	public String getCacheRoot()
	{
		return apiDelegate.getCacheRoot();
	}

	@Override
	public void setAppletBorder(boolean appletBorder)
	{
		apiDelegate.setAppletBorder(appletBorder);
	}

	@Override
	public boolean isAppletBorder()
	{
		return apiDelegate.isAppletBorder();
	}

	/**
	 * The scroll getters and setters carry raw pixel-style ints with no clamping. setYScroll
	 * changes only the vertical value, while setXYScroll sends both values in one call.
	 */
	@Override
	public int getXScroll()
	{
		return apiDelegate.getXScroll();
	}

	@Override
	public int getYScroll()
	{
		return apiDelegate.getYScroll();
	}

	@Override
	public void setYScroll(int yScroll)
	{
		apiDelegate.setYScroll(yScroll);
	}

	@Override
	public void setXYScroll(int xScroll, int yScroll)
	{
		apiDelegate.setXYScroll(xScroll, yScroll);
	}

	/**
	 * Sends zoom and both scroll offsets in a single delegate call. This differs from calling
	 * setZoom and then setXYScroll here, where the delegate would see two separate calls and could
	 * act between them.
	 */
	@Override
	public void setZoomAndXYScroll(double zoom, int xScroll, int yScroll)
	{
		apiDelegate.setZoomAndXYScroll(zoom, xScroll, yScroll);
	}

	@Override
	public void setZoomRate(double zoomRate)
	{
		apiDelegate.setZoomRate(zoomRate);
	}

	@Override
	public double getZoomRate()
	{
		return apiDelegate.getZoomRate();
	}

	@Override
	public void setZoom(double zoom)
	{
		apiDelegate.setZoom(zoom);
	}

	@Override
	public double getZoom()
	{
		return apiDelegate.getZoom();
	}

	@Override
	public void zoomIn()
	{
		apiDelegate.zoomIn();
	}

	/**
	 * The area coordinates are forwarded in the order left, top, right, bottom, with stayInView
	 * and holdTime after them. Nothing here checks that left is below right or top below bottom.
	 */
	@Override
	public void zoomArea(int left, int top, int right, int bottom, boolean stayInView, int holdTime)
	{
		apiDelegate.zoomArea(left, top, right, bottom, stayInView, holdTime);
	}

	@Override
	public void zoomOut()
	{
		apiDelegate.zoomOut();
	}

	@Override
	public void zoom100()
	{
		apiDelegate.zoom100();
	}

	/**
	 * The print entry points each forward with no argument. The page range, selection and copy
	 * count they use come from earlier calls held by the delegate, such as setPrintCopies.
	 */
	@Override
	public void printDocument()
	{
		apiDelegate.printDocument();
	}

	@Override
	public void printTransformed()
	{
		apiDelegate.printTransformed();
	}

	@Override
	public void printPage()
	{
		apiDelegate.printPage();
	}

	/**
	 * copies is forwarded as given, so zero or a negative count is the delegate's to accept or
	 * reject.
	 */
	@Override
	public void setPrintCopies(int copies)
	{
		apiDelegate.setPrintCopies(copies);
	}

	@Override
	public void clearSelections()
	{
		apiDelegate.clearSelections();
	}

	@Override
	public void printSelected()
	{
		apiDelegate.printSelected();
	}

	@Override
	public void printRange()
	{
		apiDelegate.printRange();
	}

	@Override
	public void printVisible()
	{
		apiDelegate.printVisible();
	}

	@Override
	public void setPrintHeader(String header)
	{
		apiDelegate.setPrintHeader(header);
	}

	@Override
	public void setImageTooLargePrintHeader(String header)
	{
		apiDelegate.setImageTooLargePrintHeader(header);
	}

	@Override
	public String getTransformation()
	{
		return apiDelegate.getTransformation();
	}

	/**
	 * Brightness, contrast and luminance each have set, reset and get methods forwarding
	 * independently. A reset here calls only the delegate's reset and writes no default value
	 * itself.
	 */
	@Override
	public void setBrightness(int factor)
	{
		apiDelegate.setBrightness(factor);
	}

	@Override
	public void resetBrightness()
	{
		apiDelegate.resetBrightness();
	}

	@Override
	public int getBrightness()
	{
		return apiDelegate.getBrightness();
	}

	@Override
	public void setContrast(int factor)
	{
		apiDelegate.setContrast(factor);
	}

	@Override
	public void resetContrast()
	{
		apiDelegate.resetContrast();
	}

	@Override
	public int getContrast()
	{
		return apiDelegate.getContrast();
	}

	@Override
	public void setLuminance(int factor)
	{
		apiDelegate.setLuminance(factor);
	}

	@Override
	public void resetLuminance()
	{
		apiDelegate.resetLuminance();
	}

	/**
	 * This class runs no timer. wakeUp, setTimeout, stopTimeout and the values isTimedOut and
	 * getTimeLeft report all rest on a countdown kept in the delegate.
	 */
	@Override
	public void wakeUp()
	{
		apiDelegate.wakeUp();
	}

	@Override
	public boolean isTimedOut()
	{
		return apiDelegate.isTimedOut();
	}

	@Override
	public void setTimeout(int minutes)
	{
		apiDelegate.setTimeout(minutes);
	}

	@Override
	public int getTimeout()
	{
		return apiDelegate.getTimeout();
	}

	@Override
	public void stopTimeout()
	{
		apiDelegate.stopTimeout();
	}

	@Override
	public int getTimeLeft()
	{
		return apiDelegate.getTimeLeft();
	}

	@Override
	public int getLuminance()
	{
		return apiDelegate.getLuminance();
	}

	/**
	 * The option visibility flags for magnifier, zoom100, flip, info, clip and adjust each have
	 * one setter and one getter. Each is forwarded separately, with no grouping here.
	 */
	@Override
	public void setMagOptions(boolean magOptions)
	{
		apiDelegate.setMagOptions(magOptions);
	}

	@Override
	public boolean isMagOptions()
	{
		return apiDelegate.isMagOptions();
	}

	@Override
	public void setZoom100Options(boolean zoom100Options)
	{
		apiDelegate.setZoom100Options(zoom100Options);
	}

	@Override
	public boolean isZoom100Options()
	{
		return apiDelegate.isZoom100Options();
	}

	@Override
	public void setFlipOptions(boolean flipOptions)
	{
		apiDelegate.setFlipOptions(flipOptions);
	}

	@Override
	public boolean isFlipOptions()
	{
		return apiDelegate.isFlipOptions();
	}

	@Override
	public void setInfoOptions(boolean infoOptions)
	{
		apiDelegate.setInfoOptions(infoOptions);
	}

	@Override
	public boolean isInfoOptions()
	{
		return apiDelegate.isInfoOptions();
	}

	@Override
	public void setClipOptions(boolean clipOptions)
	{
		apiDelegate.setClipOptions(clipOptions);
	}

	@Override
	public boolean isClipOptions()
	{
		return apiDelegate.isClipOptions();
	}

	@Override
	public void setAdjustOptions(boolean adjustOptions)
	{
		apiDelegate.setAdjustOptions(adjustOptions);
	}

	@Override
	public boolean isAdjustOptions()
	{
		return apiDelegate.isAdjustOptions();
	}

	/**
	 * The invert visibility flags for buttons, menus and keys are forwarded separately. Setting
	 * one does not affect the other two in this class.
	 */
	@Override
	public void setInvertButtons(boolean invertButtons)
	{
		apiDelegate.setInvertButtons(invertButtons);
	}

	@Override
	public void setInvertMenus(boolean invertMenus)
	{
		apiDelegate.setInvertMenus(invertMenus);
	}

	@Override
	public void setInvertKeys(boolean invertKeys)
	{
		apiDelegate.setInvertKeys(invertKeys);
	}

	@Override
	public boolean isInvertButtons()
	{
		return apiDelegate.isInvertButtons();
	}

	@Override
	public boolean isInvertKeys()
	{
		return apiDelegate.isInvertKeys();
	}

	@Override
	public boolean isInvertMenus()
	{
		return apiDelegate.isInvertMenus();
	}

	@Override
	public boolean isImageOK()
	{
		return apiDelegate.isImageOK();
	}

	@Override
	public boolean isCacheAccessFailed()
	{
		return apiDelegate.isCacheAccessFailed();
	}

	/**
	 * The colour strings are forwarded unparsed; any hex validation happens in the delegate.
	 */
	@Override
	public void setImageForeColor(String colorHexString)
	{
		apiDelegate.setImageForeColor(colorHexString);
	}

	@Override
	public void setImageBackColor(String colorHexString)
	{
		apiDelegate.setImageBackColor(colorHexString);
	}

	/**
	 * docNum is passed unchecked against getNumDocs, and removal goes by the item string alone.
	 */
	@Override
	public void addDocumentIndexItem(String item, int docNum)
	{
		apiDelegate.addDocumentIndexItem(item, docNum);
	}

	@Override
	public void removeDocumentIndexItem(String item)
	{
		apiDelegate.removeDocumentIndexItem(item);
	}

	@Override
	public void setIndexListFile(String filename)
	{
		apiDelegate.setIndexListFile(filename);
	}

	@Override
	public void setDocumentIndexListFile(String filename)
	{
		apiDelegate.setDocumentIndexListFile(filename);
	}

	@Override
	public void setAnnotationBurnURL(String url)
	{
		apiDelegate.setAnnotationBurnURL(url);
	}

	@Override
	public void setFileNetCOLDTemplateResource(String name)
	{
		apiDelegate.setFileNetCOLDTemplateResource(name);
	}

	@Override
	public void setStreamerURL(String url)
	{
		apiDelegate.setStreamerURL(url);
	}

	@Override
	public void setStreamerEnabled(boolean enabled)
	{
		apiDelegate.setStreamerEnabled(enabled);
	}

	/**
	 * The annotation file and template names are forwarded without reading either file here.
	 * Loading, saving and burning annotations happen only when the delegate acts on them.
	 */
	@Override
	public void setAnnotationFile(String filename)
	{
		apiDelegate.setAnnotationFile(filename);
	}

	@Override
	public void setAnnotationTemplate(String filename)
	{
		apiDelegate.setAnnotationTemplate(filename);
	}

	@Override
	public void reloadAnnotations()
	{
		apiDelegate.reloadAnnotations();
	}

	@Override
	public void saveAnnotations()
	{
		apiDelegate.saveAnnotations();
	}

	/**
	 * The one flag chooses whether text redactions are included. The burn itself, and any failure,
	 * belong to the delegate.
	 */
	@Override
	public void burnAnnotations(boolean isIncludeTextRedactions)
	{
		apiDelegate.burnAnnotations(isIncludeTextRedactions);
	}

	@Override
	public boolean isAnnotationsUpdated()
	{
		return apiDelegate.isAnnotationsUpdated();
	}

	@Override
	public void setAnnotationSave(String url)
	{
		apiDelegate.setAnnotationSave(url);
	}

	@Override
	public void setAnnotationSaveServlet(String selector)
	{
		apiDelegate.setAnnotationSaveServlet(selector);
	}

	@Override
	public void setAnnotationSavePost(String fields)
	{
		apiDelegate.setAnnotationSavePost(fields);
	}

	@Override
	public void setAnnotationPostPrefix(String prefix)
	{
		apiDelegate.setAnnotationPostPrefix(prefix);
	}

	/**
	 * Annotation editing state is held only by the delegate, so isAnnotateEdit reads back whatever
	 * the delegate currently has.
	 */
	@Override
	public void setAnnotateEdit(boolean enabled)
	{
		apiDelegate.setAnnotateEdit(enabled);
	}

	@Override
	public boolean isAnnotateEdit()
	{
		return apiDelegate.isAnnotateEdit();
	}

	@Override
	public void setImageToolbarCollapsed(boolean collapsed)
	{
		apiDelegate.setImageToolbarCollapsed(collapsed);
	}

	@Override
	public void setViewToolbarCollapsed(boolean collapsed)
	{
		apiDelegate.setViewToolbarCollapsed(collapsed);
	}

	@Override
	public void showAnnotationToolbar(boolean showInnerToolbar)
	{
		apiDelegate.showAnnotationToolbar(showInnerToolbar);
	}

	@Override
	public boolean isAnnotationToolbar()
	{
		return apiDelegate.isAnnotationToolbar();
	}

	/**
	 * getNumAnnotations and getAnnotationLabels take type and page unchecked. Looping over labels
	 * from zero up to the count depends on both calls seeing the same delegate state.
	 */
	@Override
	public int getNumAnnotations(String type, int page)
	{
		return apiDelegate.getNumAnnotations(type, page);
	}

	@Override
	public String getAnnotationLabels(String type, int page, int index)
	{
		return apiDelegate.getAnnotationLabels(type, page, index);
	}

	@Override
	public String getAnnotation(String index)
	{
		return apiDelegate.getAnnotation(index);
	}

	@Override
	public String getAnnotationByID(String id)
	{
		return apiDelegate.getAnnotationByID(id);
	}

	@Override
	public String getActiveAnnotation()
	{
		return apiDelegate.getActiveAnnotation();
	}

	@Override
	public String getAnnotationOnPage(String annotation, int page)
	{
		return apiDelegate.getAnnotationOnPage(annotation, page);
	}

	@Override
	public void signalRender()
	{
		apiDelegate.signalRender();
	}

	/**
	 * The annotation description string is passed whole and the boolean result comes only from the
	 * delegate. This class adds no failure of its own beyond NullPointerException when the
	 * delegate is unset.
	 */
	@Override
	public boolean addAnnotation(String annotation)
	{
		return apiDelegate.addAnnotation(annotation);
	}

	/**
	 * No start and end bracket is tracked here. An unmatched startModifyAnnotations or
	 * endModifyAnnotations call passes through without any check from this class.
	 */
	@Override
	public void startModifyAnnotations()
	{
		apiDelegate.startModifyAnnotations();
	}

	@Override
	public void endModifyAnnotations()
	{
		apiDelegate.endModifyAnnotations();
	}

	@Override
	public boolean modifyAnnotation(String annotationId, String annotationProperties)
	{
		return apiDelegate.modifyAnnotation(annotationId, annotationProperties);
	}

	/**
	 * The id list is one string, not split here, and the same properties string applies to every
	 * id the delegate finds in it.
	 */
	@Override
	public boolean modifyMultipleAnnotation(String annotationIdList, String annotationProperties)
	{
		return apiDelegate.modifyMultipleAnnotation(annotationIdList, annotationProperties);
	}

	@Override
	public boolean deleteAnnotation(String annotationId)
	{
		return apiDelegate.deleteAnnotation(annotationId);
	}

	@Override
	public boolean deleteAllAnnotations(String type, int page)
	{
		return apiDelegate.deleteAllAnnotations(type, page);
	}

	@Override
	public void startAnnotation(String annotation)
	{
		apiDelegate.startAnnotation(annotation);
	}

	/**
	 * This flag and setDelimiter both shape how property strings are read, but neither value is
	 * kept here; parseProperty relies on the delegate for both.
	 */
	@Override
	public void setUseDefaultAnnotationPropertyDelimiters(boolean isUseDefaultAnnotationPropertyDelimiters)
	{
		apiDelegate.setUseDefaultAnnotationPropertyDelimiters(isUseDefaultAnnotationPropertyDelimiters);
	}

	@Override
	public void startAnnotationWithProperties(String annotation, String properties)
	{
		apiDelegate.startAnnotationWithProperties(annotation, properties);
	}

	@Override
	public void endAnnotation()
	{
		apiDelegate.endAnnotation();
	}

	@Override
	public void addAnnotationStamp(String stamp, String currentDate)
	{
		apiDelegate.addAnnotationStamp(stamp, currentDate);
	}

	/**
	 * The stamp index is passed unchecked. The boolean result from the delegate is the only sign
	 * that the index was valid.
	 */
	@Override
	public boolean setAnnotationStampText(String text, int index)
	{
		return apiDelegate.setAnnotationStampText(text, index);
	}

	@Override
	public void clearAnnotationStamps()
	{
		apiDelegate.clearAnnotationStamps();
	}

	@Override
	public boolean insertAnnotationStamp(String stamp, int index, String text)
	{
		return apiDelegate.insertAnnotationStamp(stamp, index, text);
	}

	@Override
	public boolean removeAnnotationStamp(int index)
	{
		return apiDelegate.removeAnnotationStamp(index);
	}

	@Override
	public void addAnnotationStampWithProperties(String annotation, String properties, String stamp)
	{
		apiDelegate.addAnnotationStampWithProperties(annotation, properties, stamp);
	}

	@Override
	public String getAnnotationError()
	{
		return apiDelegate.getAnnotationError();
	}

	@Override
	public String getSelectedAnnotations()
	{
		return apiDelegate.getSelectedAnnotations();
	}

	@Override
	public boolean selectAnnotation(String annotationId)
	{
		return apiDelegate.selectAnnotation(annotationId);
	}

	@Override
	public void setDefaultSelectAnnotation(boolean defaultSelectAnnotation)
	{
		apiDelegate.setDefaultSelectAnnotation(defaultSelectAnnotation);
	}

	/**
	 * No parsing happens in this class: both the properties string and the name go to the
	 * delegate, which returns the value.
	 */
	@Override
	public String parseProperty(String properties, String name)
	{
		return apiDelegate.parseProperty(properties, name);
	}

	@Override
	public void setDelimiter(String delimiter)
	{
		apiDelegate.setDelimiter(delimiter);
	}

	@Override
	public String getDelimiter()
	{
		return apiDelegate.getDelimiter();
	}

	@Override
	public int getNumPages()
	{
		return apiDelegate.getNumPages();
	}

	/**
	 * The ruler scale is a double and the units a free string; neither is checked against known
	 * values here.
	 */
	@Override
	public void setRulerScale(double dpi)
	{
		apiDelegate.setRulerScale(dpi);
	}

	@Override
	public void setRulerUnits(String units)
	{
		apiDelegate.setRulerUnits(units);
	}

	@Override
	public void refreshBrowserCookies()
	{
		apiDelegate.refreshBrowserCookies();
	}

	@Override
	public void setAppletEnabled(boolean enabled)
	{
		apiDelegate.setAppletEnabled(enabled);
	}

	@Override
	public void regenerateImage()
	{
		apiDelegate.regenerateImage();
	}

	@Override
	public void evaluateCustomButtons()
	{
		apiDelegate.evaluateCustomButtons();
	}

	@Override
	public void setViewerActive(boolean active)
	{
		apiDelegate.setViewerActive(active);
	}

	@Override
	public void setBase64Supported(boolean supported)
	{
		apiDelegate.setBase64Supported(supported);
	}

	/**
	 * startUserDragMode returns the delegate's boolean. endUserDragMode takes the same identifier
	 * but returns nothing, so a mismatched identifier goes unreported by this class.
	 */
	@Override
	public boolean startUserDragMode(String identifier)
	{
		return apiDelegate.startUserDragMode(identifier);
	}

	@Override
	public void endUserDragMode(String identifier)
	{
		apiDelegate.endUserDragMode(identifier);
	}

	@Override
	public boolean isUserDragMode()
	{
		return apiDelegate.isUserDragMode();
	}

	/**
	 * The three JSObject arguments are script-side objects passed as references. This method
	 * neither calls onCompleteHandler nor reads data1 or data2; any callback happens inside the
	 * delegate.
	 */
	@Override
	public void grabImage(String url, JSObject onCompleteHandler, String mode, JSObject data1, JSObject data2)
	{
		apiDelegate.grabImage(url, onCompleteHandler, mode, data1, data2);
	}

	/**
	 * The base64 text is forwarded as a string and not decoded here.
	 */
	@Override
	public void addPageToArray(String base64)
	{
		apiDelegate.addPageToArray(base64);
	}

	@Override
	public void setDocButtons(boolean docButtons)
	{
		apiDelegate.setDocButtons(docButtons);
	}

	@Override
	public boolean isDocButtons()
	{
		return apiDelegate.isDocButtons();
	}

	@Override
	public void setZoom100Buttons(boolean zoom100Buttons)
	{
		apiDelegate.setZoom100Buttons(zoom100Buttons);
	}

	@Override
	public boolean isZoom100Buttons()
	{
		return apiDelegate.isZoom100Buttons();
	}

	@Override
	public String getImageProperties()
	{
		return apiDelegate.getImageProperties();
	}

	/**
	 * setCustomAppParameter returns a string from the delegate. The key-value list is passed
	 * whole, and any splitting of it happens there.
	 */
	@Override
	public String setCustomAppParameter(String newURL, String customKVPList)
	{
		return apiDelegate.setCustomAppParameter(newURL, customKVPList);
	}

	@Override
	public String getCustomAppParameter(String keys)
	{
		return apiDelegate.getCustomAppParameter(keys);
	}

	/**
	 * The keys string is forwarded unsplit, and the returned string is whatever the delegate
	 * produces, including null.
	 */
	@Override
	public String removeCustomAppParameter(String keys)
	{
		return apiDelegate.removeCustomAppParameter(keys);
	}
}
