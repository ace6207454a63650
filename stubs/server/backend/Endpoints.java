/*
 * Registers handlers on a BackendServer that answer JSON gateway paths, the request.do actions,
 * chat history, uploads, bucket PUTs and page GETs, each reading and changing the shared
 * BackendState lists and objects in place. All registration happens once, in the constructor, and
 * the catch-all prefix "/" in files is registered last. Inquiries change diagStatus only through
 * move, which throws a Fail unless the current status is one of the allowed ones. List answers are
 * sorted by newestFirst and cut to one page of pageSize items, with pageNo counted from 1. Most
 * handlers report errors by throwing Fail, while request.do turns a Fail into its own code and
 * msg, and the history and upload handlers build their own code fields.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import backend.BackendServer.Fail;
import backend.BackendServer.Kind;
import backend.BackendServer.Part;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import static backend.BackendServer.DIAG_ORDER_NOT_EXISTS;
import static backend.BackendServer.DOC_UPDATE_NOTHING_AUDIT;
import static backend.BackendServer.ILLEGAL_ARG;
import static backend.BackendServer.ILLEGAL_ARG_1;
import static backend.BackendServer.QUERY_DOCTOR_ERROR;
import static backend.BackendServer.SERVICE_ERROR;

/**
 * The stand-in backend's endpoints (see {@link BackendServer}), by the app's services: the
 * gateways' paths of com.jd.dh.app.api, the legacy request.do, the IM history, the uploads, the
 * storage bucket and the web pages. Each works on {@link BackendState}.
 */
class Endpoints {

    /** Inquiry states (InquireBean.diagStatus, as the list adapters read them): waiting, in progress, finished. */
    private static final int WAITING = 1;
    private static final int RUNNING = 2;
    private static final int FINISHED = 11;
    private static final int REFUSED = 12;
    /** The "other reason" code, whose text the doctor types. */
    private static final String OTHER_REASON = "26";

    private static final String C = "/routerjson/";

    private final BackendState state;
    private final String baseUrl;

    Endpoints(BackendServer server, BackendState state) {
        this.state = state;
        this.baseUrl = server.baseUrl();
        certify(server);
        common(server);
        inquiries(server);
        quickReplies(server);
        prescriptions(server);
        doctor(server);
        messages(server);
        legacy(server);
        history(server);
        files(server);
    }

    private void certify(BackendServer s) {
        s.on("/is/dotor/base/save", Kind.GATEWAY_BASE, true, r -> submitQualification(r, "name", "hospitalId",
                "hospitalName", "firstDepartmentId", "firstDepartmentName", "secondDepartmentId", "secondDepartmentName",
                "titleId", "titleName"));
        s.on("/is/dotor/adept/save", Kind.GATEWAY_BASE, true, r -> submitQualification(r, "adept", "introduction"));
        s.on("/is/dotor/img/save", Kind.GATEWAY_BASE, true, r -> submitQualification(r, "imgs"));
        s.on("/is/dotor/qualification", Kind.GATEWAY_BASE, true, r -> ownCertification(r, "qualification"));
        s.on("/is/dotor/practiceImgs/save", Kind.GATEWAY_BASE, true, r -> {
            JsonObject practice = state.object("certification").getAsJsonObject("practice");
            practice.addProperty("imgs", r.need("imgs"));
            practice.addProperty("qualificationStatus", state.object("auditStates").get("waiting").getAsInt());
            auditInfo().add("practiceStatus", practice.get("qualificationStatus"));
            return true;
        });
        s.on("/is/dotor/practice", Kind.GATEWAY_BASE, true, r -> ownCertification(r, "practice"));
        s.on("/is/dotor/practiceSwitch/get", Kind.GATEWAY_BASE, true,
                r -> state.object("certification").get("practiceSwitch"));
        s.on(C + "NHFDDoctorBase/getDoctorStatusInfo", Kind.GATEWAY, true, r -> auditInfo());
        s.on(C + "NHFDDiagInfo/getDiagNumStatistics", Kind.GATEWAY, true, r -> {
            JsonObject numbers = new JsonObject();
            long dayStart = System.currentTimeMillis() / 86_400_000L * 86_400_000L;
            int today = 0;
            for (JsonObject inquiry : objects(state.list("inquiries"))) {
                if (inquiry.get("diagStartTime").getAsLong() >= dayStart) {
                    today++;
                }
            }
            numbers.addProperty("todayDiagNum", today);
            numbers.addProperty("totalDiagNum", state.list("inquiries").size());
            numbers.addProperty("unDiagNum", inStates(WAITING).size());
            return numbers;
        });
    }

    /** Copies the step's fields (each required) into the qualification and puts it in audit. */
    private Object submitQualification(Req r, String... fields) {
        JsonObject qualification = state.object("certification").getAsJsonObject("qualification");
        for (String name : fields) {
            r.need(name);
            qualification.add(name, r.json.get(name));
        }
        qualification.addProperty("qualificationStatus", state.object("auditStates").get("waiting").getAsInt());
        auditInfo().add("qualificationStatus", qualification.get("qualificationStatus"));
        return true;
    }

    private Object ownCertification(Req r, String which) {
        if (!r.need("pin").equals(doctor().get("pin").getAsString())) {
            throw new Fail(QUERY_DOCTOR_ERROR, "查询医生信息失败");
        }
        return state.object("certification").get(which);
    }

    private JsonObject auditInfo() {
        return state.object("certification").getAsJsonObject("auditInfo");
    }

    private void common(BackendServer s) {
        s.on(C + "nhpAppDoctorIndex/indexBanners", Kind.GATEWAY, false, r -> state.object("ads").get("indexBanners"));
        s.onPrefix(C + "nhpAppDoctorIndex/", Kind.GATEWAY, false, r -> {
            JsonElement ads = state.object("ads").get(r.path.substring(r.path.lastIndexOf('/') + 1));
            if (ads == null) {
                throw new Fail(ILLEGAL_ARG_1, "没有该广告位");
            }
            return ads;
        });
        s.on(C + "NHPDCoreMessageCenter/remind", Kind.GATEWAY, true, r -> {
            JsonObject doctor = doctor();
            boolean first = !doctor.has("reminded");
            doctor.addProperty("reminded", System.currentTimeMillis());
            return first;
        });
        s.on(C + "NHPFCoreAppCheckExport/checkAppVersion", Kind.GATEWAY, false, r -> {
            JsonObject version = state.object("appVersions").getAsJsonObject(r.need("appId"));
            if (version == null) {
                throw new Fail(ILLEGAL_ARG_1, "未知应用");
            }
            long client = r.needLong("clientVersionCode");
            JsonObject answer = version.deepCopy();
            int updateType = client >= version.get("serverVersionCode").getAsLong() ? 0
                    : client < version.get("forceBelowVersionCode").getAsLong() ? 2 : 1;
            answer.addProperty("updateType", updateType);
            return answer;
        });
        s.on(C + "NHPDCore/UserAgreementSendEmailForApp", Kind.GATEWAY, false, r -> {
            String address = r.need("emailAddress");
            if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Fail(ILLEGAL_ARG_1, "邮箱地址不正确");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("emailAddress", address);
            mail.addProperty("deviceId", r.param("deviceId"));
            state.list("sentEmails").add(mail);
            return "已发送至" + address;
        });
        s.on("/is/dotor/qrcode", Kind.GATEWAY_BASE, true, r -> {
            if (r.needLong("doctorId") != doctor().get("id").getAsLong()) {
                throw new Fail(QUERY_DOCTOR_ERROR, "查询医生信息失败");
            }
            return baseUrl + "/pages/card?doctorId=" + r.need("doctorId") + "&serviceType=" + r.need("serviceType")
                    + "&businessType=" + r.need("businessType");
        });
        s.on("/is/hospital/list", Kind.GATEWAY_BASE, false, r -> {
            String name = r.need("hospitalName");
            JsonArray found = new JsonArray();
            for (JsonObject hospital : objects(state.list("hospitals"))) {
                if (hospital.get("name").getAsString().contains(name)) {
                    found.add(hospital);
                }
            }
            return found;
        });
        s.on("/is/hit-department/list", Kind.GATEWAY_BASE, false, r -> state.list("departments"));
        s.on("/doctor/doctorTitleTypes", Kind.GATEWAY_BASE, false, r -> state.list("titles"));
        s.on("/upload/fileUploads", Kind.GATEWAY, true, r -> {
            if (r.parts.isEmpty()) {
                throw new Fail(ILLEGAL_ARG, "没有上传的文件");
            }
            JsonArray uploaded = new JsonArray();
            for (Part part : r.parts) {
                JsonObject item = new JsonObject();
                item.addProperty("msg", store("/yiyaoapp/jfs/", part));
                uploaded.add(item);
            }
            return uploaded;
        });
        s.on("/jdh/banner/list", Kind.PEOPLE, false, r -> {
            JsonElement banners = state.object("peopleBanners").get(r.need("terminalType"));
            if (banners == null) {
                throw new Fail("1", "无此终端");
            }
            return banners;
        });
    }

    private void inquiries(BackendServer s) {
        s.on(C + "NHPDCoreNethpDiagInfoStartExport/doctorReceive", Kind.GATEWAY, true,
                r -> move(inquiry(r), RUNNING, WAITING));
        s.on(C + "NHPDCoreNethpDiagInfoStartExport/diagConfirmed", Kind.GATEWAY, true,
                r -> move(inquiry(r), RUNNING, WAITING));
        s.on(C + "NHPDCoreJdDotorAppCommonExport/getDoctorDiagReasonCode", Kind.GATEWAY, true,
                r -> reasons(r.need("diagStu")));
        s.on(C + "NHPDCoreNethpDiagInfoEndExport/diagEnd", Kind.GATEWAY, true,
                r -> close(r, "11", r.need("endDiagReasonCode"), FINISHED, RUNNING));
        s.on(C + "NHPDCoreNethpDiagInfoEndExport/doctorRefuseDiag", Kind.GATEWAY, true,
                r -> close(r, "12", r.need("rejectedDiagReasonCode"), REFUSED, WAITING, RUNNING));
        s.on(C + "NHPDCoreImHistorySessionGwExport/queryHistorySession", Kind.GATEWAY, true, r -> {
            JsonObject sids = new JsonObject();
            JsonArray list = new JsonArray();
            List<JsonObject> sessions = newestFirst(ofPatient(patient(r).get("id").getAsString()));
            // oldest first: the chat walks back to earlier sessions towards index 0
            Collections.reverse(sessions);
            for (JsonObject inquiry : sessions) {
                list.add(inquiry.get("sid"));
            }
            sids.add("sids", list);
            return sids;
        });
        s.on(C + "NHPDCoreNethpDiagInfo/getDiagList", Kind.GATEWAY, true, r -> {
            int type = r.intParam("diagProgressType", -1);
            List<JsonObject> list = type == 0 ? inStates(WAITING) : type == 1 ? inStates(RUNNING)
                    : type == 2 ? inStates(REFUSED, FINISHED) : null;
            if (list == null) {
                throw new Fail(ILLEGAL_ARG_1, "diagProgressType");
            }
            String diagType = r.param("diagType");
            if (diagType != null) {
                list.removeIf(inquiry -> !inquiry.get("diagType").getAsString().equals(diagType));
            }
            JsonObject page = page(listed(newestFirst(list)), r);
            page.addProperty("todoDiagNum", inStates(WAITING).size());
            page.addProperty("doingDiagNum", inStates(RUNNING).size());
            page.addProperty("finishedDiagNum", inStates(REFUSED, FINISHED).size());
            return page;
        });
        // A patient's history is the inquiries that have ended; the current ones come with the patient.
        s.on(C + "NHPDCorePatientDetail/historyDiagInfoList", Kind.GATEWAY, true,
                r -> page(listed(newestFirst(ofPatient(patient(r).get("id").getAsString(), FINISHED, REFUSED))), r));
        s.on(C + "NHPDCorePatientDetail/patientCurrentDiag", Kind.GATEWAY, true, r -> {
            JsonObject patient = patient(r).deepCopy();
            patient.add("inquire", listed(java.util.Collections.singletonList(inquiry(r))).get(0));
            patient.add("inquireList", new JsonArray());
            for (JsonObject inquiry : listed(newestFirst(ofPatient(patient.get("id").getAsString(), WAITING, RUNNING)))) {
                patient.getAsJsonArray("inquireList").add(inquiry);
            }
            return patient;
        });
        s.on(C + "NHPDCoreNethpDiagInfo/queryQuickDiagnoseByDiagId", Kind.GATEWAY_BASE, true, r -> {
            JsonObject quick = state.need(state.list("quickInquiries"), "diagId", r.need("diagId"), DIAG_ORDER_NOT_EXISTS);
            JsonObject patient = state.need(state.list("patients"), "id", quick.get("patientId").getAsString(), ILLEGAL_ARG_1).deepCopy();
            patient.add("diseaseDesc", quick.get("diseaseDesc"));
            return patient;
        });
        s.on(C + "NHPDCorePhoneDiagCall/callback", Kind.GATEWAY, true, r -> callBack(inquiry(r)));
        s.on("/quicklyDiag/transferDiag", Kind.GATEWAY_BASE, true, r -> {
            String department = r.need("firstDepartmentId") + "/" + r.need("secondDepartmentId");
            boolean taken = takeQuick(r, "transferred");
            state.find(state.list("quickInquiries"), "diagId", r.need("diagId")).addProperty("transferredTo", department);
            return taken;
        });
        s.on("/quicklyDiag/skipDiag", Kind.GATEWAY_BASE, true, r -> takeQuick(r, "skipped"));
        s.on(C + "NHPDTriageDiagOperate/transferDiag", Kind.GATEWAY, true, r -> {
            JsonObject inquiry = state.need(state.list("inquiries"), "orderId", r.need("orderId"), DIAG_ORDER_NOT_EXISTS);
            inquiry.addProperty("firstDepartmentId", r.need("firstDepartmentId"));
            inquiry.addProperty("secondDepartmentId", r.need("secondDepartmentId"));
            return move(inquiry, REFUSED, WAITING, RUNNING);
        });
        s.on(C + "NHPDCoreAutoIm/markDoctorSendAutoMsgForGykf", Kind.GATEWAY, true, r -> {
            JsonObject inquiry = inquiry(r);
            JsonElement action = new com.google.gson.JsonPrimitive(r.need("actionCode"));
            if (!replyActions(inquiry).contains(action)) {
                throw new Fail(ILLEGAL_ARG_1, "actionCode");
            }
            if (!inquiry.has("sentActions")) {
                inquiry.add("sentActions", new JsonArray());
            }
            inquiry.getAsJsonArray("sentActions").add(action);
            return true;
        });
        s.on(C + "NHPDCoreAutoIm/getGykfDoctorReplyCandidateMsg", Kind.GATEWAY, true, r -> {
            JsonObject inquiry = inquiry(r);
            String wanted = r.param("actionCode");
            JsonObject reply = new JsonObject();
            reply.add("candidateMsgList", new JsonArray());
            for (JsonElement action : replyActions(inquiry)) {
                boolean sent = inquiry.has("sentActions") && inquiry.getAsJsonArray("sentActions").contains(action);
                if (wanted == null ? !sent : action.getAsString().equals(wanted)) {
                    reply.add("nextActionCode", action);
                    reply.add("candidateMsgList", state.object("replyCandidates").get(action.getAsString()));
                    break;
                }
            }
            return reply;
        });
        s.on(C + "NHPDCoreNethpEnterDiagExport/enterDiagnose", Kind.GATEWAY, true, r -> {
            if (r.param("diagId") != null) {
                return detail(inquiry(r));
            }
            List<JsonObject> ofPatient = newestFirst(ofPatient(patient(r).get("id").getAsString()));
            if (ofPatient.isEmpty()) {
                throw new Fail(DIAG_ORDER_NOT_EXISTS, "诊断信息不存在");
            }
            return detail(ofPatient.get(0));
        });
        s.on(C + "NHPDCoreNethpEnterDiagExport/enterDiagnoseByDiagId", Kind.GATEWAY, true, r -> {
            JsonObject inquiry = inquiry(r);
            if (!inquiry.get("patientId").getAsString().equals(r.need("patientId"))) {
                throw new Fail(DIAG_ORDER_NOT_EXISTS, "诊断信息不存在");
            }
            return detail(inquiry);
        });
        s.on(C + "NHPDCoreDoctorPatientRelation/getLatestDiagId", Kind.GATEWAY, true, r -> {
            List<JsonObject> ofPatient = newestFirst(ofPatient(patient(r).get("id").getAsString()));
            return ofPatient.isEmpty() ? null : ofPatient.get(0).get("diagId");
        });
        s.on(C + "NHPDTriageListOrder/queryEnableDiagOrderPageList", Kind.GATEWAY, true, r -> {
            JsonArray open = new JsonArray();
            for (JsonObject quick : objects(state.list("quickInquiries"))) {
                if (!quick.has("taken")) {
                    open.add(quick);
                }
            }
            return open;
        });
        s.on(C + "NHPDCoreDoctorInfoExport/sendRightsPackage", Kind.GATEWAY, true, r -> {
            JsonObject patient = patient(r);
            if (!patient.get("pin").getAsString().equals(r.need("userPin"))) {
                throw new Fail(ILLEGAL_ARG_1, "患者不匹配");
            }
            patient.addProperty("restRightsNum", patient.get("restRightsNum").getAsInt()
                    + doctor().get("rightsPackageSize").getAsInt());
            return true;
        });
        s.on(C + "NHFDSurveyPlan/queryPatientItemTask", Kind.GATEWAY, true, r -> {
            String patientId = patient(r).get("id").getAsString();
            JsonArray tasks = new JsonArray();
            for (JsonObject task : objects(state.list("followupTasks"))) {
                if (task.get("patientId").getAsString().equals(patientId)) {
                    tasks.add(task);
                }
            }
            return tasks;
        });
    }

    /** The steps of suggested replies an inquiry goes through before its prescription. */
    private static JsonArray replyActions(JsonObject inquiry) {
        return inquiry.has("replyActions") ? inquiry.getAsJsonArray("replyActions") : new JsonArray();
    }

    private JsonObject inquiry(Req r) {
        return state.need(state.list("inquiries"), "diagId", r.need("diagId"), DIAG_ORDER_NOT_EXISTS);
    }

    private JsonObject patient(Req r) {
        return state.need(state.list("patients"), "id", r.need("patientId"), ILLEGAL_ARG_1);
    }

    /** Moves an inquiry into {@code to} when it is in one of the states {@code from}. */
    private boolean move(JsonObject inquiry, int to, int... from) {
        int now = inquiry.get("diagStatus").getAsInt();
        for (int state : from) {
            if (state == now) {
                inquiry.addProperty("diagStatus", to);
                if (to == RUNNING) {
                    inquiry.addProperty("diagStartTime", System.currentTimeMillis());
                }
                return true;
            }
        }
        throw new Fail(ILLEGAL_ARG_1, "问诊状态不允许该操作");
    }

    private JsonArray reasons(String diagStu) {
        JsonArray reasons = state.object("diagReasons").getAsJsonArray(diagStu);
        if (reasons == null) {
            throw new Fail(ILLEGAL_ARG_1, "diagStu");
        }
        return reasons;
    }

    /** Ends or refuses an inquiry with one of the reasons of {@code diagStu}. */
    private boolean close(Req r, String diagStu, String code, int to, int... from) {
        JsonObject inquiry = inquiry(r);
        String text = null;
        for (JsonObject group : objects(reasons(diagStu))) {
            for (JsonObject reason : objects(group.getAsJsonArray("endDiagReasonList"))) {
                if (reason.get("endStuCode").getAsString().equals(code)) {
                    text = OTHER_REASON.equals(code) ? r.need("otherReason") : reason.get("endDesc").getAsString();
                }
            }
        }
        if (text == null) {
            throw new Fail(ILLEGAL_ARG_1, "原因不存在");
        }
        move(inquiry, to, from);
        inquiry.addProperty(to == FINISHED ? "diagnoseEndReason" : "diagDesc", text);
        return true;
    }

    private boolean callBack(JsonObject inquiry) {
        if (inquiry.get("serviceType").getAsInt() != 3) {
            throw new Fail(SERVICE_ERROR, "该问诊不是电话问诊，无法回拨");
        }
        inquiry.addProperty("callBacks", inquiry.has("callBacks") ? inquiry.get("callBacks").getAsInt() + 1 : 1);
        return true;
    }

    private boolean takeQuick(Req r, String how) {
        JsonObject quick = state.need(state.list("quickInquiries"), "diagId", r.need("diagId"), DIAG_ORDER_NOT_EXISTS);
        if (quick.has("taken")) {
            throw new Fail(ILLEGAL_ARG_1, "该问诊已处理");
        }
        quick.addProperty("taken", how);
        return true;
    }

    /**
     * The InquiryDetailEntity of an inquiry: its patient as Bean.Patient (the pin in Base64 as
     * stored), timeout as the minutes left, replying open (delpStatus 1) while free replies remain.
     */
    private JsonObject detail(JsonObject inquiry) {
        JsonObject detail = new JsonObject();
        for (String name : new String[]{"diagId", "orderId", "sid", "businessType", "serviceType", "rxType", "hasRx",
                "interrogationReferral"}) {
            detail.add(name, inquiry.get(name));
        }
        detail.addProperty("delpStatus", inquiry.get("remainFreeReplyCount").getAsInt() > 0 ? 1 : 0);
        detail.add("diagStu", inquiry.get("diagStatus"));
        detail.add("rxStu", inquiry.get("rxFinalStatus"));
        detail.addProperty("timeout", Math.max(0, (inquiry.get("timeOut").getAsLong() - System.currentTimeMillis()) / 60_000L));
        detail.add("doctorRxAuth", auditInfo().get("rxAuth"));
        detail.add("enableRx", auditInfo().get("rxAuth"));
        detail.addProperty("rxHasDiag", inquiry.has("rxHasDiag") ? inquiry.get("rxHasDiag").getAsInt() : 1);
        detail.addProperty("tenantType", "JD1111");
        JsonObject patient = state.find(state.list("patients"), "id", inquiry.get("patientId").getAsString()).deepCopy();
        patient.add("patientId", inquiry.get("patientId"));
        patient.add("avatar", patient.get("portrait"));
        detail.add("patient", patient);
        detail.add("restRightsNum", patient.get("restRightsNum"));
        JsonObject doctor = new JsonObject();
        doctor.add("pin", doctor().get("pin"));
        doctor.add("name", doctor().get("name"));
        doctor.add("avatar", doctor().get("img"));
        detail.add("doctor", doctor);
        return detail;
    }

    private void quickReplies(BackendServer s) {
        String q = C + "NHPDQuickReply/";
        s.on(q + "findGroupByDoctorPin", Kind.GATEWAY, true, r -> state.list("quickReplyGroups"));
        s.on(q + "findGroupInfoByGroupId", Kind.GATEWAY, true, r -> group(r.need("groupId")).get("quickReplyContentList"));
        s.on(q + "insertGroup", Kind.GATEWAY, true, r -> {
            JsonObject group = new JsonObject();
            group.addProperty("groupId", state.newId());
            group.addProperty("groupName", r.need("groupName"));
            group.add("quickReplyContentList", new JsonArray());
            state.list("quickReplyGroups").add(group);
            return true;
        });
        s.on(q + "updateByGroupId", Kind.GATEWAY, true, r -> {
            group(r.need("groupId")).addProperty("groupName", r.need("groupName"));
            return true;
        });
        s.on(q + "deleteByGroupIds", Kind.GATEWAY, true, r -> {
            for (String id : ids(r, "groupIds")) {
                state.list("quickReplyGroups").remove(group(id));
            }
            return true;
        });
        s.on(q + "reOrderForGroup", Kind.GATEWAY, true, r -> reorder(state.list("quickReplyGroups"), "groupId", ids(r, "groupIds")));
        s.on(q + "insertContent", Kind.GATEWAY, true, r -> {
            JsonObject content = new JsonObject();
            content.addProperty("commonContentId", state.newId());
            content.addProperty("commonContent", r.need("contentName"));
            group(r.need("groupId")).getAsJsonArray("quickReplyContentList").add(content);
            return true;
        });
        s.on(q + "updateByContentId", Kind.GATEWAY, true, r -> {
            content(r.need("contentId"))[1].addProperty("commonContent", r.need("contentName"));
            return true;
        });
        s.on(q + "deleteByContentIds", Kind.GATEWAY, true, r -> {
            for (String id : ids(r, "contentIds")) {
                JsonObject[] found = content(id);
                found[0].getAsJsonArray("quickReplyContentList").remove(found[1]);
            }
            return true;
        });
        s.on(q + "reOrderForContent", Kind.GATEWAY, true, r -> reorder(
                group(r.need("groupId")).getAsJsonArray("quickReplyContentList"), "commonContentId", ids(r, "contentIds")));
    }

    private JsonObject group(String id) {
        return state.need(state.list("quickReplyGroups"), "groupId", id, ILLEGAL_ARG_1);
    }

    /** The group and the phrase of a phrase id. */
    private JsonObject[] content(String id) {
        for (JsonObject group : objects(state.list("quickReplyGroups"))) {
            JsonObject content = state.find(group.getAsJsonArray("quickReplyContentList"), "commonContentId", id);
            if (content != null) {
                return new JsonObject[]{group, content};
            }
        }
        throw new Fail(ILLEGAL_ARG_1, "常用语不存在");
    }

    /** Puts the items of {@code list} in the order of {@code ids}, which must name each once. */
    private boolean reorder(JsonArray list, String key, List<String> ids) {
        JsonArray ordered = new JsonArray();
        for (String id : ids) {
            ordered.add(state.need(list, key, id, ILLEGAL_ARG_1));
        }
        if (ordered.size() != list.size()) {
            throw new Fail(ILLEGAL_ARG_1, "排序不完整");
        }
        while (list.size() > 0) {
            list.remove(0);
        }
        list.addAll(ordered);
        return true;
    }

    private static List<String> ids(Req r, String name) {
        return Arrays.asList(r.need(name).split("\\s*,\\s*"));
    }

    private void prescriptions(BackendServer s) {
        String p = C + "ppdoctor/";
        s.on(p + "queryRxInfoForPage", Kind.GATEWAY, true, r -> {
            String status = "0".equals(r.param("rxStatus")) ? null : r.param("rxStatus");
            String name = r.param("patientName");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject rx : objects(state.list("prescriptions"))) {
                if ((status == null || rx.get("rxStatus").getAsString().equals(status))
                        && (name == null || rx.get("patientName").getAsString().contains(name))) {
                    found.add(rx);
                }
            }
            return page(found, r);
        });
        s.on(p + "queryRxDetailByRxIdPost", Kind.GATEWAY, true, r -> prescription(r.need("rxId")));
        s.on(p + "listRxItems", Kind.GATEWAY, true, r -> prescription(r.need("rxId")).get("rxItemDTOS"));
        s.on(p + "operateDrug", Kind.GATEWAY, true, r -> {
            JsonObject rx = prescription(r.need("rxId"));
            JsonArray items = rx.getAsJsonArray("rxItemDTOS");
            int operation = r.intParam("operateType", 0);
            JsonObject item = state.find(items, "drugId", r.need("drugId"));
            if (operation == 1 && item == null) {
                item = new JsonObject();
                items.add(item);
            } else if (item == null || operation < 1 || operation > 3) {
                throw new Fail(ILLEGAL_ARG_1, "药品不在处方中");
            }
            if (operation == 3) {
                items.remove(item);
            } else {
                for (String name : r.json.keySet()) {
                    if (!"operateType".equals(name)) {
                        item.add(name, r.json.get(name));
                    }
                }
                JsonObject drug = state.find(state.list("drugs"), "medicineId", item.get("drugId").getAsString());
                item.addProperty("rxOpinion", drug != null
                        && item.get("drugAmount").getAsInt() > drug.get("maxAmount").getAsInt());
            }
            StringBuilder names = new StringBuilder();
            for (JsonObject drug : objects(items)) {
                names.append(names.length() == 0 ? "" : ",").append(drug.get("drugName").getAsString());
            }
            rx.addProperty("drugNames", names.toString());
            return true;
        });
        s.on(p + "saveRx", Kind.GATEWAY, true, r -> {
            JsonObject patient;
            JsonObject rx = new JsonObject();
            if (r.param("diagId") != null) {
                JsonObject inquiry = inquiry(r);
                patient = state.find(state.list("patients"), "id", inquiry.get("patientId").getAsString());
                rx.add("diagId", inquiry.get("diagId"));
                rx.addProperty("rxHasDiag", 1);
            } else {
                patient = patient(r);
                rx.addProperty("rxHasDiag", 0);
            }
            return newPrescription(rx, patient, r.intParam("rxType", 1)).get("rxId");
        });
        s.on(p + "reduceRx", Kind.GATEWAY, true, r -> {
            JsonObject old = prescription(r.need("rxId"));
            JsonObject rx = new JsonObject();
            rx.add("diagId", old.get("diagId"));
            rx.add("rxHasDiag", old.get("rxHasDiag"));
            rx.add("parentRxId", old.get("rxId"));
            JsonObject patient = state.find(state.list("patients"), "id", old.get("patientId").getAsString());
            rx = newPrescription(rx, patient, old.get("rxType").getAsInt());
            for (JsonObject item : objects(old.getAsJsonArray("rxItemDTOS"))) {
                JsonObject copy = item.deepCopy();
                copy.add("rxId", rx.get("rxId"));
                rx.getAsJsonArray("rxItemDTOS").add(copy);
            }
            rx.add("drugNames", old.get("drugNames"));
            rx.add("diagnosisName", old.get("diagnosisName"));
            rx.add("rxRemarks", old.get("rxRemarks"));
            return rx;
        });
    }

    private JsonObject prescription(String rxId) {
        return state.need(state.list("prescriptions"), "rxId", rxId, ILLEGAL_ARG_1);
    }

    private JsonObject newPrescription(JsonObject rx, JsonObject patient, int rxType) {
        JsonObject doctor = doctor();
        rx.addProperty("rxId", state.newId());
        rx.addProperty("rxType", rxType);
        rx.addProperty("rxStatus", state.object("rxStates").get("draft").getAsInt());
        rx.addProperty("createdTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        rx.add("patientId", patient.get("id"));
        rx.add("patientName", patient.get("name"));
        rx.add("patientPin", patient.get("pin"));
        rx.add("patientSex", patient.get("gender"));
        rx.add("ageString", patient.get("ageString"));
        rx.add("doctorName", doctor.get("name"));
        rx.add("doctorPin", doctor.get("pin"));
        rx.add("hospitalName", doctor.get("hospitalName"));
        rx.add("departmentName", doctor.get("secondDepartmentName"));
        rx.addProperty("patientAge", patient.get("age").getAsString());
        rx.add("drugLimit", state.object("rxRules").get("drugLimit"));
        rx.addProperty("drugNames", "");
        rx.add("rxItemDTOS", new JsonArray());
        state.list("prescriptions").add(rx);
        return rx;
    }

    private void doctor(BackendServer s) {
        s.on(C + "NHFDDoctorBase/queryDoctorInfo", Kind.GATEWAY, true, r -> doctor());
        s.on(C + "NHFDSurveyPlan/queryIsInWhiteListWithPlanScaleInquiry", Kind.GATEWAY, true, r -> {
            JsonObject lists = state.object("followupWhiteLists");
            JsonObject answer = new JsonObject();
            answer.addProperty("otherResult", listed(lists.getAsJsonArray("followup"), r));
            answer.addProperty("patientArticleResult", listed(lists.getAsJsonArray("patientArticle"), r));
            return answer;
        });
        s.on("/is/dotor/extend/save", Kind.GATEWAY_BASE, true, r -> saveExtendInfo(r, "adept", "introduction"));
        s.on("/is/dotor/extend/update", Kind.GATEWAY_BASE, true, r -> saveExtendInfo(r));
        s.on("/is/dotor/price/update", Kind.GATEWAY_BASE, true, r -> {
            ownPin(r);
            double price;
            try {
                price = Double.parseDouble(r.need("price"));
            } catch (NumberFormatException e) {
                throw new Fail(ILLEGAL_ARG_1, "价格不合法");
            }
            JsonObject limits = state.object("priceLimits");
            if (price < limits.get("min").getAsDouble() || price > limits.get("max").getAsDouble()) {
                throw new Fail(ILLEGAL_ARG_1, "价格超出范围");
            }
            doctor().addProperty("diagPrice", price);
            return true;
        });
        s.on("/is/dotor/extend/get", Kind.GATEWAY_BASE, true, r -> {
            ownPin(r);
            JsonObject info = new JsonObject();
            for (String name : new String[]{"pin", "adept", "introduction", "diagPrice"}) {
                info.add(name, doctor().get(name));
            }
            return info;
        });
        s.on("/is/income/page", Kind.GATEWAY_BASE, true, r -> {
            ownPin(r);
            java.math.BigDecimal yesterday = java.math.BigDecimal.ZERO;
            java.math.BigDecimal month = java.math.BigDecimal.ZERO;
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            String yesterdayDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                    new java.util.Date(System.currentTimeMillis() - 86_400_000L));
            String thisMonth = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
            List<JsonObject> months = new ArrayList<>();
            for (JsonObject income : objects(state.list("incomeMonths"))) {
                JsonObject summary = new JsonObject();
                java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
                for (JsonObject item : objects(income.getAsJsonArray("details"))) {
                    sum = sum.add(item.get("money").getAsBigDecimal());
                    if (item.get("earningDate").getAsString().startsWith(yesterdayDate)) {
                        yesterday = yesterday.add(item.get("money").getAsBigDecimal());
                    }
                }
                java.math.BigDecimal tax = sum.multiply(income.get("taxRate").getAsBigDecimal()).setScale(2, java.math.RoundingMode.HALF_UP);
                summary.add("monthNumer", income.get("month"));
                summary.addProperty("totalEarning", sum);
                summary.addProperty("payTax", tax);
                summary.addProperty("factEarning", sum.subtract(tax));
                month = income.get("month").getAsString().equals(thisMonth) ? sum : month;
                total = total.add(sum);
                months.add(summary);
            }
            JsonObject page = page(months, r);
            page.add("earningMonthTDOList", page.remove("data"));
            page.addProperty("yesterdayEarning", yesterday);
            page.addProperty("thisMonthEarning", month);
            page.addProperty("totalEarning", total);
            return page;
        });
        s.on("/is/income/detail/page", Kind.GATEWAY_BASE, true, r -> {
            ownPin(r);
            List<JsonObject> months = new ArrayList<>();
            for (JsonObject income : objects(state.list("incomeMonths"))) {
                JsonObject month = new JsonObject();
                month.add("monthNumber", income.get("month"));
                month.add("details", income.get("details"));
                months.add(month);
            }
            return page(months, r).get("data");
        });
        s.on("/is/dotor/audit/unpass", Kind.GATEWAY_BASE, true, r -> {
            ownPin(r);
            JsonArray unpassed = new JsonArray();
            for (JsonObject audit : objects(state.list("audits"))) {
                if (audit.get("auditStatus").getAsInt() != auditStatus("passed")) {
                    unpassed.add(audit);
                }
            }
            return unpassed;
        });
        s.on("/is/dotor/audit/wait", Kind.GATEWAY_BASE, true, r -> {
            ownPin(r);
            for (JsonObject audit : objects(state.list("audits"))) {
                if (audit.get("modifiedItem").getAsString().equals(r.need("modifiedItem"))
                        && audit.get("auditStatus").getAsInt() == auditStatus("waiting")) {
                    return true;
                }
            }
            return false;
        });
        s.on("/is/dotor/audit/ignore", Kind.GATEWAY_BASE, true, r -> {
            ownPin(r);
            for (JsonObject audit : objects(state.list("audits"))) {
                if (audit.get("auditStatus").getAsInt() == auditStatus("rejected")) {
                    state.list("audits").remove(audit);
                }
            }
            return true;
        });
        JsonObject items = state.object("auditItems");
        for (String item : items.keySet()) {
            s.on("/is/dotor/audit/" + item + "/update", Kind.GATEWAY_BASE, true, r -> {
                ownPin(r);
                JsonObject audit = new JsonObject();
                boolean changed = false;
                for (String name : r.json.keySet()) {
                    if (!"pin".equals(name)) {
                        JsonElement now = doctor().get(name);
                        changed |= now == null || !now.getAsString().equals(r.need(name));
                        audit.add(name, r.json.get(name));
                    }
                }
                if (!changed) {
                    throw new Fail(DOC_UPDATE_NOTHING_AUDIT, "信息未修改");
                }
                audit.add("modifiedItem", items.get(item));
                audit.addProperty("auditStatus", auditStatus("waiting"));
                state.list("audits").add(audit);
                return true;
            });
        }
        s.on(C + "ppdoctor/searchDrug", Kind.GATEWAY, true, r -> {
            String keyword = r.need("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject drug : objects(state.list("drugs"))) {
                if (drug.get("medicineName").getAsString().contains(keyword)) {
                    found.add(drug);
                }
            }
            return page(found, r).get("data");
        });
    }

    private void ownPin(Req r) {
        if (!r.need("pin").equals(doctor().get("pin").getAsString())) {
            throw new Fail(QUERY_DOCTOR_ERROR, "查询医生信息失败");
        }
    }

    private int auditStatus(String name) {
        return state.object("auditStatuses").get(name).getAsInt();
    }

    private static boolean listed(JsonArray departments, Req r) {
        return departments.contains(new com.google.gson.JsonPrimitive(r.needLong("firstDepartmentId")))
                || departments.contains(new com.google.gson.JsonPrimitive(r.needLong("secondDepartmentId")));
    }

    private boolean saveExtendInfo(Req r, String... required) {
        ownPin(r);
        for (String name : required) {
            r.need(name);
        }
        boolean any = false;
        for (String name : new String[]{"adept", "introduction", "diagPrice"}) {
            if (r.param(name) != null) {
                doctor().add(name, r.json.get(name));
                any = true;
            }
        }
        if (!any) {
            throw new Fail(ILLEGAL_ARG, "没有要保存的信息");
        }
        return true;
    }

    private void messages(BackendServer s) {
        String m = C + "NHPFCoreRmrbMsgCenter/";
        s.on(m + "getMsgCategoryResultList", Kind.GATEWAY, true, r -> {
            JsonArray categories = new JsonArray();
            for (JsonObject category : objects(state.list("messageCategories"))) {
                JsonObject answer = category.deepCopy();
                answer.addProperty("unreadNum", unread(category.get("category").getAsInt()));
                categories.add(answer);
            }
            return categories;
        });
        s.on(m + "getMsgListByCategory", Kind.GATEWAY, true, r -> {
            String category = r.need("category");
            state.need(state.list("messageCategories"), "category", category, ILLEGAL_ARG_1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject message : objects(state.list("messages"))) {
                if (message.get("category").getAsString().equals(category)) {
                    found.add(message);
                }
            }
            JsonElement page = page(found, r).get("data");
            for (JsonElement message : page.getAsJsonArray()) {
                message.getAsJsonObject().addProperty("readStatus", 1);
            }
            return page;
        });
        s.on(m + "getCenterMsgInfoByMsgId", Kind.GATEWAY, true, r -> {
            JsonObject message = state.need(state.list("messages"), "msgId", r.need("msgId"), ILLEGAL_ARG_1);
            message.addProperty("readStatus", 1);
            return message;
        });
        s.on(m + "getTotalUnreadNum", Kind.GATEWAY, true, r -> unread(-1));
    }

    /** Unread messages of a category, or of all with -1. */
    private int unread(int category) {
        int count = 0;
        for (JsonObject message : objects(state.list("messages"))) {
            if (message.get("readStatus").getAsInt() == 0
                    && (category == -1 || message.get("category").getAsInt() == category)) {
                count++;
            }
        }
        return count;
    }

    private JsonObject doctor() {
        return state.object("doctor");
    }

    /**
     * The legacy IM HTTP actions the app sends (callBack, setUnreadToRead): one request.do with the
     * action, the login (_pin_, pt_key) and the action's parameters as the JSON text jsonParam. The
     * body of the answer is the action's own {code, msg}.
     */
    private void legacy(BackendServer s) {
        s.on("/request.do", Kind.IEP, true, r -> {
            r.json = com.google.gson.JsonParser.parseString(r.need("jsonParam")).getAsJsonObject();
            for (String name : r.json.keySet()) {
                r.params.put(name, r.json.get(name).getAsString());
            }
            String action = r.need("action");
            JsonObject answer = new JsonObject();
            try {
                answer.addProperty("msg", action(action, r));
                answer.addProperty("code", BackendServer.SUCCESS);
            } catch (Fail fail) {
                answer.addProperty("code", fail.code);
                answer.addProperty("msg", fail.getMessage());
            }
            return answer;
        });
    }

    /**
     * The stored messages of a chat (sid between pin and to) as IepBaseResp{code 100, msg, body}:
     * the last {@code count} before the message msgid, or the newest without one; times as the chat
     * shows them ("yyyy-MM-dd HH:mm:ss").
     */
    private void history(BackendServer s) {
        s.on("/history/msgs.do", Kind.RAW, false, r -> {
            JsonObject answer = new JsonObject();
            String sid = r.param("sid");
            String pin = r.param("pin");
            String to = r.param("to");
            if (sid == null || pin == null || to == null) {
                answer.addProperty("code", 101);
                answer.addProperty("msg", "缺少参数");
                return answer;
            }
            List<JsonObject> chat = new ArrayList<>();
            for (JsonObject message : objects(state.list("chatMessages"))) {
                String from = message.get("from").getAsString();
                String peer = message.get("to").getAsString();
                if (sid.equals(message.get("sid").getAsString())
                        && (from.equals(pin) && peer.equals(to) || from.equals(to) && peer.equals(pin))) {
                    chat.add(message);
                }
            }
            chat.sort((a, b) -> Long.compare(a.get("mid").getAsLong(), b.get("mid").getAsLong()));
            int end = chat.size();
            String before = r.param("msgid");
            if (before != null) {
                end = chat.indexOf(state.find(state.list("chatMessages"), "msgid", before));
                if (end < 0) {
                    answer.addProperty("code", 102);
                    answer.addProperty("msg", "消息不存在");
                    return answer;
                }
            }
            JsonArray body = new JsonArray();
            for (JsonObject message : chat.subList(Math.max(0, end - r.intParam("count", 20)), end)) {
                JsonObject sent = message.deepCopy();
                sent.addProperty("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(message.get("datetime").getAsLong())));
                body.add(sent);
            }
            answer.addProperty("code", 100);
            answer.addProperty("msg", "成功");
            answer.add("body", body);
            return answer;
        });
    }

    private String action(String action, Req r) {
        switch (action) {
            case "callBack":
                callBack(inquiry(r));
                return "已发起回拨，请留意来电";
            case "setUnreadToRead":
                for (String id : ids(r, "diagId")) {
                    state.need(state.list("inquiries"), "diagId", id, DIAG_ORDER_NOT_EXISTS).addProperty("isRead", 1);
                }
                return "成功";
            default:
                throw new Fail(ILLEGAL_ARG_1, "未知action " + action);
        }
    }

    /**
     * Files: the IM uploads (part "upload"), the storage bucket's PUT and GET of objects, and
     * GETs of every stored file; any other GET is a web page of the seed, or 404.
     */
    private void files(BackendServer s) {
        BackendServer.Handler upload = r -> {
            JsonObject answer = new JsonObject();
            if (r.parts.isEmpty()) {
                answer.addProperty("code", 1);
                answer.addProperty("desc", "没有上传的文件");
                return new Reply(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
            answer.addProperty("code", 0);
            answer.addProperty("path", store("/file/", r.parts.get(0)));
            answer.addProperty("desc", "上传成功");
            return new Reply(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        };
        // The package the version check offers: an empty zip stands in for a build of the app.
        state.putFile("/download/app.apk", "application/vnd.android.package-archive", Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22));
        s.on("/file/uploadImg.action", Kind.RAW, false, upload);
        s.on("/file/uploadFile.action", Kind.RAW, false, upload);
        s.onPrefix("/", Kind.RAW, false, r -> {
            if ("PUT".equals(r.method)) {
                String bucket = r.path.substring(1, Math.max(1, r.path.indexOf('/', 1)));
                if (!state.object("storage").getAsJsonArray("buckets").contains(new com.google.gson.JsonPrimitive(bucket))) {
                    return new Reply(404, "application/json", "{\"code\":\"NoSuchBucket\"}".getBytes(StandardCharsets.UTF_8));
                }
                List<String> type = r.headers.get("Content-Type");
                state.putFile(r.path, type == null ? null : type.get(0), r.body);
                return new Reply(200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            }
            byte[] file = state.file(r.path);
            if (file != null) {
                return new Reply(200, state.fileType(r.path), file);
            }
            JsonObject page = state.object("pages").getAsJsonObject(r.query == null ? r.path : r.path + "?" + r.query);
            if (page == null) {
                page = state.object("pages").getAsJsonObject(r.path);
            }
            if (page == null) {
                return new Reply(404, "text/plain", ("not found " + r.path).getBytes(StandardCharsets.UTF_8));
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                    + "</title></head><body>" + page.get("body").getAsString() + "</body></html>";
            return new Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Stores an uploaded part under {@code folder} and gives its address. */
    private String store(String folder, Part part) {
        String name = part.fileName == null ? "" : part.fileName;
        String path = folder + state.newId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        state.putFile(path, part.type, part.bytes);
        return baseUrl + path;
    }

    private List<JsonObject> inStates(int... states) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject inquiry : objects(state.list("inquiries"))) {
            for (int wanted : states) {
                if (inquiry.get("diagStatus").getAsInt() == wanted) {
                    found.add(inquiry);
                }
            }
        }
        return found;
    }

    /** The patient's inquiries, or those of them in one of {@code states} when given. */
    private List<JsonObject> ofPatient(String patientId, int... states) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject inquiry : states.length == 0 ? objects(state.list("inquiries")) : inStates(states)) {
            if (inquiry.get("patientId").getAsString().equals(patientId)) {
                found.add(inquiry);
            }
        }
        return found;
    }

    /** Copies of the inquiries as lists give them: timeOut as the minutes left (InquireBean.timeout). */
    private static List<JsonObject> listed(List<JsonObject> inquiries) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject inquiry : inquiries) {
            JsonObject copy = inquiry.deepCopy();
            copy.addProperty("timeOut", (inquiry.get("timeOut").getAsLong() - System.currentTimeMillis()) / 60_000L);
            copies.add(copy);
        }
        return copies;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> Long.compare(b.get("diagStartTime").getAsLong(), a.get("diagStartTime").getAsLong()));
        return list;
    }

    /** The page pageNo (from 1) of pageSize items: {data, totalPage}. */
    private static JsonObject page(List<JsonObject> list, Req r) {
        int size = Math.max(1, r.intParam("pageSize", 10));
        int number = Math.max(1, r.intParam("pageNo", 1));
        JsonArray data = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(list.size(), number * size); i++) {
            data.add(list.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty("totalPage", (list.size() + size - 1) / size);
        return page;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
}
