/*
 * Drives a view-scoped screen that searches transaction log records and then shows the process
 * flows behind a chosen record. querydatabase fills the result table, and queryMonitor loads the
 * flow tree for processId. showFlow and showLastFlow drill into sub-flows and back, using a stack
 * of earlier flow lists. Each flow switch passes through showImage and showActualInfo, which set
 * the image path, the current task list and the JSON of the flows on display. Task history, task
 * detail and comment saving all send processId or taskInfoSelected, so a flow or task must be
 * chosen before those calls.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.json.Serializer;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.TransactionLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.log.TgeneTransactionLog;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.simple.dto.TaskInfo;
import com.fp.simple.dto.metadata.ProcessInstanceMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
@SuppressWarnings("unchecked")
public class TransactionLogController
        extends AbstractController<TgeneTransactionLog> {
    private static final long serialVersionUID = 1L;
    /**
     * Rows of the log search, as key/value maps returned by the query under beanalias; reset to an
     * empty list when the query fails.
     */
    private List<Map<String, Object>> lTransactionLogResult;
    private Map<String, Object> tLogResult;

    private List<Map<String, Object>> lorigin;
    private List<ProcessInstanceMeta> lstatus;
    private List<ProcessInstanceMeta> lpim;
    /**
     * Map from the monitor response under "FIRST"; the first value is itself a map from task name
     * to task list, and showDefaultTask reads it.
     */
    private Map<String, Object> first;

    /**
     * Stack of the flow lists shown before each drill-down into a sub-flow; the top is the last
     * element, and showLastFlow pops it.
     */
    private List<List<ProcessInstanceMeta>> lLast;
    /**
     * Names of the active task, pushed in step with lLast each time showFlow drills into a
     * sub-flow.
     */
    private List<String> lLastA;

    private List<TaskInfo> lActualTaskInfo;
    private List<Map<String, Object>> ltaskDetailData;
    private List<Map<String, Object>> ltaskDetailComments;
    private TaskInfo taskInfoSelected;

    private String actualTaskName;

    /**
     * True while a drill-down is on the lLast stack, so the page can offer a way back to the
     * parent flow.
     */
    private boolean enableFlowButton;
    private String flowJson;
    private String lFlowsResponseJson;
    private Long processId;
    private String trn;
    private String aname;
    private String comment;
    private String imageFlowName =
            "/resources/images/bpm/stackTraceOff.png";

    public TransactionLogController() throws Exception {
        super(TgeneTransactionLog.class);
    }

    @PostConstruct
    private void postconstruct() {
        // init must run before startQuery so that lrecord and beanalias are already set when the
        // first query is built.
        init();
        super.startQuery();
    }

    private void init() {
        try {
            lrecord = new ArrayList<TgeneTransactionLog>();
            beanalias = "TRANSACTIONLOG";
            enableFlowButton = false;
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    private void initFlowInfo() {
        lorigin = new ArrayList<Map<String, Object>>();
        lstatus = new ArrayList<ProcessInstanceMeta>();
        lpim = new ArrayList<ProcessInstanceMeta>();
        lActualTaskInfo = new ArrayList<TaskInfo>();
        lLast = new ArrayList<List<ProcessInstanceMeta>>();
        lLastA = new ArrayList<String>();
        first = new HashMap<String, Object>();
        ltaskDetailData = new ArrayList<Map<String, Object>>();
        ltaskDetailComments = new ArrayList<Map<String, Object>>();
        taskInfoSelected = new TaskInfo();
        enableFlowButton = false;
        trn = "";
        aname = "";
        // Cleared to an empty path here, so the default stackTraceOff image only shows until the
        // first monitor query.
        imageFlowName = "";
        actualTaskName = "";
        flowJson = "";
        lFlowsResponseJson = "";

    }

    @Override
    protected void querydatabase() {
        try {
            // A search with no filter is refused and the result list is left as it was.
            if (!existAtLeastOneFilterValue()) {
                //Necesario especificar al menos un filtro
                MessageHelper.setMessageError("msg_filterrequird");
                return;
            }
            Request request = callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);

            HashMap<String, DtoQuery> mtables =
                    new HashMap<String, DtoQuery>();
            // The filter query is registered under beanalias, "TRANSACTIONLOG", and the rows come
            // back under that same key.
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            request.put("querytype", "P");
            request.put("queryalias",
                        "TRANSACTIONLOGRESULT");
            Response resp = callerhelper.executeQuery(request);

            // A response code of "0" means success; any other code empties the table and shows the
            // error.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lTransactionLogResult = new ArrayList<Map<String, Object>>();
                MessageHelper.setMessageError(resp);
            } else {
                lTransactionLogResult =
                        (List<Map<String, Object>>)resp.get(beanalias);
                lrecord.add(null); //artificio para poder hacer seleccion

            }
        } catch (Throwable t) {
            MessageHelper.setMessageError(t);
        }
    }


    public void queryMonitor() {
        try {
            // Every monitor query starts from empty flow state, which also clears the drill-down
            // stack and hides the back button.
            initFlowInfo();

            Request request = callerhelper.getRequest();
            request.put("querytype", "T");
            request.put("queryalias",
                        "TRANSACTIONLOGRESULT");
            request.put("PID",
                        processId);
            Response resp = callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {

                lorigin = new ArrayList<Map<String, Object>>();
                lstatus = new ArrayList<ProcessInstanceMeta>();
                lpim = new ArrayList<ProcessInstanceMeta>();
                MessageHelper.setMessageError(resp);

            } else {

                lorigin = (List<Map<String, Object>>)resp.get("origin");
                lstatus = (ArrayList<ProcessInstanceMeta>)resp.get("status");
                // lpim starts as the top-level status list; showFlow may swap it for a sub-flow,
                // while lstatus keeps the top level.
                lpim = lstatus;

                trn = (String)resp.get("TRN");
            }
            // showFlow runs before first is read, so showDefaultTask below overrides the task that
            // showImage picked from the flow variables.
            showFlow();
            first = (Map<String, Object>)resp.get("FIRST");
            showDefaultTask();
        } catch (Throwable t) {
            MessageHelper.setMessageError(t);
        }
    }

    public void queryTaskDetail() {
        try {
            Request request = callerhelper.getRequest();
            request.put("querytype", "P");
            request.put("queryalias", "TASKDETAIL");
            request.put("PID", processId);
            // TaskId and journalId come from taskInfoSelected, so a task must be selected before
            // this query.
            request.put("TID", taskInfoSelected.getTaskId());
            request.put("JID", taskInfoSelected.getJournalId());

            Response resp = callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                ltaskDetailData = new ArrayList<Map<String, Object>>();
                ltaskDetailComments = new ArrayList<Map<String, Object>>();
                MessageHelper.setMessageError(resp);
            } else {
                ltaskDetailData =
                        (List<Map<String, Object>>)resp.get("data");
                ltaskDetailComments =
                        (List<Map<String, Object>>)resp.get("comments");
            }
        } catch (Throwable t) {
            MessageHelper.setMessageError(t);
        }

    }

    public void showTask() {
        try {

            // The task name arrives as a request parameter on the action, not as a bean property.
            String taskName =
                (String)FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("taskName");
            Request request = callerhelper.getRequest();
            request.put("querytype", "P");
            request.put("queryalias", "TASKHISTORY");
            request.put("PID", processId);
            // The same processId is sent as both PID and SPID.
            request.put("SPID",
                        processId);
            request.put("NAME", taskName); //TaskName to search in TaskInfo

            Response resp = callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                lActualTaskInfo = new ArrayList<TaskInfo>();
                MessageHelper.setMessageError(resp);
            } else {
                // The "DATA" map is expected to hold one entry, whose value is the task list; the
                // first value in the map's iteration order is used.
                showActualInfo(taskName,
                               (List<TaskInfo>)((Map<String, Object>)resp.get("DATA")).values().toArray()[0]);
            }


        } catch (Throwable t) {
            MessageHelper.setMessageError(t);
        }

    }

    public void saveComment() {

        try {
            // Builds a new request for the current request's transaction module with code 2002 and
            // version 1, carrying the selected task id and the comment text.
            Request request =
                callerhelper.getNewRequest(callerhelper.getRequest().getTransactionModule(),
                                           2002, 1);
            request.modifiedData().put("TID", taskInfoSelected.getTaskId());
            request.modifiedData().put("BPMObs", comment);
            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
                // The comment is cleared only after a successful save, so a failed save keeps the
                // text for another try.
                comment = "";
            } else {
                MessageHelper.setMessageError(resp);
            }

        } catch (Throwable t) {
            MessageHelper.setMessageError(t);
        }
    }

    /**
     * Shows the first task group from first: its first key becomes the active task name and its
     * first value becomes the task list. When first or its inner map is null, both are set to
     * null. Errors are only printed, not shown to the user.
     */
    private void showDefaultTask() {
        try {
            Map<String, Object> mapTasks = null;
            if(first != null){
                mapTasks = (Map<String, Object>)first.values().toArray()[0];
            }
            String key = null;
            List<TaskInfo> lTaskValues = null;
            if(mapTasks != null){
                key = (String)mapTasks.keySet().toArray()[0];
                lTaskValues =
                        (List<TaskInfo>)mapTasks.values().toArray()[0];
                }
            showActualInfo(key, lTaskValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty pMetaId request parameter means drill down. The current lpim and aname are
     * pushed onto lLast and lLastA, and lpim becomes the sub-flow of the matching entry. Without
     * the parameter, the current list is only shown again. In either case the first flow of lpim
     * is shown.
     */
    public void showFlow() throws Exception {
        String pMetaId = super.getRequestParameter("pMetaId");
        if (pMetaId != null && !pMetaId.isEmpty()) {

            enableFlowButton = true;
            lLast.add(lLast.size(), lpim);
            lLastA.add(lLastA.size(), aname);
            lpim = getSubFlow(pMetaId);
        }

        showImage(!lpim.isEmpty() ? lpim.get(0) : null);
    }

    /**
     * Pops the most recent parent flow list into lpim and shows its first flow. For example, after
     * two drill-downs lLast holds 2 lists. One call leaves 1 and keeps the button on, and a second
     * call leaves 0, hides the button and restores the default task from first.
     */
    public void showLastFlow() throws Exception {
        lpim = lLast.get(lLast.size() - 1);
        lLast.remove(lLast.size() - 1);


        if (lLast.size() < 1) {
            enableFlowButton = false;
            showDefaultTask();
        }

        showImage(lpim.get(0));
    }

    /**
     * Parses pMetaid as a long and returns the sub list of the first flow in lpim with that
     * pmetaid, or null when none matches.
     */
    private List<ProcessInstanceMeta> getSubFlow(String pMetaid) {
        Long metaId = Long.parseLong(pMetaid);
        for (ProcessInstanceMeta processInstanceMeta : lpim) {
            if (processInstanceMeta.getPmetaid().compareTo(metaId) ==
                0) { //Same pmetaid required to show the flow
                return processInstanceMeta.getSub();
            }
        }
        return null;
    }

    /**
     * Takes processId from the given flow and sets the task list from its "actualTask" variable,
     * or null when that variable is absent. The image path is built from the flow name and
     * version; for example, a flow named credit with version 3 gives
     * /resources/images/bpm/flows/credit-3.png.
     */
    private void showImage(ProcessInstanceMeta pFlow) throws Exception {
        if (pFlow == null)
            return;
        processId = pFlow.getPid();
        if (pFlow != null)
            showActualInfo("",
                           (pFlow.getVariables() != null &&
                            pFlow.getVariables().get("actualTask") != null) ?
                           (List<TaskInfo>)pFlow.getVariables().get("actualTask") :
                           null);
        imageFlowName =
                "/resources/images/bpm/flows/" + pFlow.getName() + "-" +
                pFlow.getVersion() + ".png";
    }

    /**
     * Sets both actualTaskName and aname, so the name pushed by the next drill-down is the last
     * one shown here.
     */
    private void showActualInfo(String name,
                                List<TaskInfo> lActualTaskInfo) throws Exception {
        actualTaskName = name;
        aname = name;
        this.lActualTaskInfo = lActualTaskInfo;

        // lpim is serialized again on every call, so lFlowsResponseJson always matches the flow
        // list currently on display.
        Response r = new Response("", "");
        r.put("flows", lpim);
        Serializer ser = new Serializer(r);
        lFlowsResponseJson = ser.toJSON();
    }

    public void openTransactionLov() {
        Map<String, List<String>> params =
            new HashMap<String, List<String>>();
        // The lookup is opened with a processtype parameter of TRANSACTION.
        List<String> l = new ArrayList<String>();
        l.add("TRANSACTION");
        params.put("processtype", l);
        TransactionLovController.openLov(params);
    }

    public void onReturnTransactionLov(SelectEvent event) throws Exception {

        TgeneTransaction t = (TgeneTransaction)event.getObject();
        // The three parts of the chosen transaction's key become filters, so the query that
        // follows returns only log rows for that transaction.
        super.addFilter("transactionmodule",
                        t.getPk().getTransactionmodule());
        super.addFilter("transactioncode",
                        t.getPk().getTransactioncode().toString());
        super.addFilter("transactionversion",
                        t.getPk().getTransactionversion().toString());
        // The name is added as a display field, not as a filter.
        super.addField("transactionname", t.getName()); //Field to be refreshing

        query();
    }

    /**
     * GETTERS AND SETTERS
     */
    public List<Map<String, Object>> getlTransactionLogResult() {
        return lTransactionLogResult;
    }

    public void setlTransactionLogResult(List<Map<String, Object>> lTransactionLogResult) {
        this.lTransactionLogResult = lTransactionLogResult;
    }

    public Map<String, Object> gettLogResult() {
        // tLogResult is private and is set or read only through this setter and getter.
        return tLogResult;
    }

    public void settLogResult(Map<String, Object> tLogResult) {
        this.tLogResult = tLogResult;
    }

    public List<Map<String, Object>> getLorigin() {
        return lorigin;
    }

    public void setLorigin(List<Map<String, Object>> lorigin) {
        this.lorigin = lorigin;
    }

    public List<ProcessInstanceMeta> getLstatus() {
        return lstatus;
    }

    public void setLstatus(List<ProcessInstanceMeta> lstatus) {
        this.lstatus = lstatus;
    }

    public List<ProcessInstanceMeta> getLpim() {
        // lpim may hold a sub-flow list rather than the top-level status list, depending on
        // drill-down depth.
        return lpim;
    }

    public void setLpim(List<ProcessInstanceMeta> lpim) {
        this.lpim = lpim;
    }

    public List<List<ProcessInstanceMeta>> getlLast() {
        // Exposes the drill-down stack itself; changing it from outside affects what showLastFlow
        // pops.
        return lLast;
    }

    public void setlLast(List<List<ProcessInstanceMeta>> lLast) {
        this.lLast = lLast;
    }

    public List<String> getlLastA() {
        return lLastA;
    }

    public void setlLastA(List<String> lLastA) {
        this.lLastA = lLastA;
    }

    public List<TaskInfo> getlActualTaskInfo() {
        return lActualTaskInfo;
    }

    public void setlActualTaskInfo(List<TaskInfo> lActualTaskInfo) {
        this.lActualTaskInfo = lActualTaskInfo;
    }

    public List<Map<String, Object>> getLtaskDetailData() {
        return ltaskDetailData;
    }

    public void setLtaskDetailData(List<Map<String, Object>> ltaskDetailData) {
        this.ltaskDetailData = ltaskDetailData;
    }

    public List<Map<String, Object>> getLtaskDetailComments() {
        return ltaskDetailComments;
    }

    public void setLtaskDetailComments(List<Map<String, Object>> ltaskDetailComments) {
        this.ltaskDetailComments = ltaskDetailComments;
    }

    public TaskInfo getTaskInfoSelected() {
        // Holds the task chosen on the page; queryTaskDetail and saveComment read its task id from
        // here.
        return taskInfoSelected;
    }

    public void setTaskInfoSelected(TaskInfo taskInfoSelected) {
        this.taskInfoSelected = taskInfoSelected;
    }

    public String getlFlowsResponseJson() {
        // Rebuilt by showActualInfo on every flow or task change, so a value set here lasts only
        // until the next change.
        return lFlowsResponseJson;
    }

    public void setlFlowsResponseJson(String lFlowsResponseJson) {
        this.lFlowsResponseJson = lFlowsResponseJson;
    }

    public String getFlowJson() {
        return flowJson;
    }

    public void setFlowJson(String flowJson) {
        this.flowJson = flowJson;
    }

    public Long getProcessId() {
        // Set by showImage to the pid of the flow on display; task history and task detail queries
        // send it.
        return processId;
    }

    public void setProcessId(Long processId) {
        this.processId = processId;
    }

    public String getTrn() {
        return trn;
    }

    public void setTrn(String trn) {
        this.trn = trn;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getActualTaskName() {
        return actualTaskName;
    }

    public void setActualTaskName(String actualTaskName) {
        this.actualTaskName = actualTaskName;
    }

    public boolean isEnableFlowButton() {
        // Set true by showFlow on a drill-down, and false when initFlowInfo runs or when
        // showLastFlow empties the stack.
        return enableFlowButton;
    }

    public void setEnableFlowButton(boolean enableFlowButton) {
        this.enableFlowButton = enableFlowButton;
    }

    public String getImageFlowName() {
        // The path is rebuilt by showImage for each flow shown, and initFlowInfo clears it to an
        // empty string.
        return imageFlowName;
    }

    public void setImageFlowName(String imageFlowName) {
        this.imageFlowName = imageFlowName;
    }
}
