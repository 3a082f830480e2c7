// Stand-in for the OA server that cannot be had: the net disk (网络硬盘). Table "netdisk" holds one row per folder
// or file: Guid, OwnerGuid, ParentGuid (a folder's Guid, or "user" for the owner's top level), Name, IsFolder
// ("1"/"0"), Length, AttachGuid and the share scope ShareOu/ShareUser/ShareRole ("ALL", or guids; all empty =
// not shared). File content is in blobs "netdisk:<Guid>" (seeded files: their Content text). Roots: "user" = the
// caller's top level, "myshare" = what the caller shares, any other = what others share with the caller.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static stubserver.OaServer.now;
import static stubserver.OaServer.str;
import static stubserver.OaServer.wrap;

final class NetDiskMethods {
    static final String T = "netdisk";

    static void register(OaServer s) {
        s.register("NetHardDisk_GetFilesView_V6", c -> {
            JsonObject me = CoreMethods.user(s, c);
            String g = str(me, "UserGuid"), parent = c.s("ParentFolderGuid");
            boolean inFolder = !parent.equals("user") && s.find(T, "Guid", parent) != null;
            if (inFolder) folder(s, parent);
            List<JsonObject> out = new ArrayList<>();
            for (String isFolder : new String[]{"1", "0"})  // folders first
                for (JsonObject r : s.rows(T)) {
                    boolean mine = g.equals(str(r, "OwnerGuid"));
                    boolean show = inFolder ? parent.equals(str(r, "ParentGuid"))
                            : parent.equals("user") ? mine && parent.equals(str(r, "ParentGuid"))
                            : parent.equals("myshare") ? mine && shared(r)
                            : !mine && sharedWith(r, me);  // another root: what others share with the caller
                    if (show && isFolder.equals(str(r, "IsFolder"))) out.add(item(r));
                }
            JsonObject ua = new JsonObject();
            ua.add("ChildFilesList", wrap("ChildFilesInfo", out));
            return ua;
        });
        s.register("NetHardDisk_GetFolersView_V6", c -> {
            String g = str(CoreMethods.user(s, c), "UserGuid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : s.rows(T))
                if (g.equals(str(r, "OwnerGuid")) && "1".equals(str(r, "IsFolder")) && c.s("ParentFolderGuid").equals(str(r, "ParentGuid"))) {
                    JsonObject f = new JsonObject();
                    f.addProperty("FolderGuid", str(r, "Guid"));
                    f.addProperty("FolderName", str(r, "Name"));
                    out.add(f);
                }
            JsonObject ua = new JsonObject();
            ua.add("FolderList", wrap("FolderInfo", out));
            return ua;
        });
        s.register("NetHardDisk_CreatFolder_V6", c -> {
            if (c.s("FolderName").trim().isEmpty()) throw new OaServer.Fail("文件夹名称不能为空");
            JsonObject r = add(s, str(CoreMethods.user(s, c), "UserGuid"), c.s("ParentFolderGuid"), c.s("FolderName").trim(), "1");
            JsonObject ua = new JsonObject();
            ua.addProperty("FolderGuid", str(r, "Guid"));
            return ua;
        });
        // a file record whose content UpdateAttachFile_V6 (type NetHardDisk) then brings under ClientGuid
        s.register("NetHardDisk_CreatFile_V6", c -> {
            JsonObject r = add(s, str(CoreMethods.user(s, c), "UserGuid"), c.s("ParentFolderGuid"), c.s("FileName"), "0");
            r.addProperty("Length", c.i("FileContentLength", 0));
            JsonObject ua = new JsonObject();
            ua.addProperty("ClientGuid", str(r, "Guid"));
            ua.addProperty("AttachGuid", str(r, "AttachGuid"));
            return ua;
        });
        OaServer.Method other = s.methods.get("UpdateAttachFile_V6");
        s.register("UpdateAttachFile_V6", c -> {
            if (!"NetHardDisk".equals(c.s("type"))) return other == null ? null : other.run(c);
            if (c.files.isEmpty()) throw new OaServer.Fail("没有附件内容");
            byte[] b = c.files.values().iterator().next();
            JsonObject r = s.find(T, "Guid", c.s("ClientGuid"));
            // ClientGuid names the file record, or (a file from the attachment library) the folder it goes into
            if (r == null || "1".equals(str(r, "IsFolder"))) {
                if (s.find("user", "UserGuid", c.s("userguid")) == null) throw new OaServer.Fail("用户不存在");
                r = add(s, c.s("userguid"), c.s("ClientGuid"), c.s("AttachName"), "0");
            }
            r.addProperty("Length", b.length);
            s.blobs.put("netdisk:" + str(r, "Guid"), b);
            JsonObject ua = new JsonObject();
            ua.addProperty("AttachGuid", str(r, "AttachGuid"));
            return ua;
        });
        s.register("NetHardDisk_GetFile_V6", c -> {
            JsonObject r = s.find(T, "Guid", c.s("FileGuid"));
            if (r == null || "1".equals(str(r, "IsFolder"))) throw new OaServer.Fail("文件不存在");
            byte[] b = s.blobs.get("netdisk:" + str(r, "Guid"));
            return new OaServer.Bin(b != null ? b : str(r, "Content").getBytes(StandardCharsets.UTF_8), "application/octet-stream");
        });
        // the file or folder with all it holds
        s.register("NetHardDisk_Delete_V6", c -> {
            remove(s, own(s, c).get("Guid").getAsString());
            return new JsonObject();
        });
        // the scope replaces the one before; all lists empty ends the share
        s.register("NetHardDisk_SettingShare_V6", c -> {
            JsonObject r = own(s, c);
            r.addProperty("ShareOu", c.s("OuGuidList"));
            r.addProperty("ShareUser", c.s("UserGuidList"));
            r.addProperty("ShareRole", c.s("RoleGuidList"));
            return new JsonObject();
        });
    }

    static JsonObject item(JsonObject r) {
        JsonObject v = new JsonObject();
        v.addProperty("Guid", str(r, "Guid"));
        v.addProperty("Name", str(r, "Name"));
        v.addProperty("IsFolder", str(r, "IsFolder"));
        // relative: the app puts its service address in front
        v.addProperty("DownLoadUrl", "1".equals(str(r, "IsFolder")) ? "" : "NetHardDisk_GetFile_V6?FileGuid=" + str(r, "Guid"));
        return v;
    }

    static JsonObject folder(OaServer s, String guid) {
        JsonObject r = s.find(T, "Guid", guid);
        if (r == null || !"1".equals(str(r, "IsFolder"))) throw new OaServer.Fail("文件夹不存在");
        return r;
    }

    static JsonObject add(OaServer s, String owner, String parent, String name, String isFolder) {
        if (!parent.equals("user") && !owner.equals(str(folder(s, parent), "OwnerGuid"))) throw new OaServer.Fail("无权操作该文件夹");
        JsonObject r = new JsonObject();
        r.addProperty("Guid", UUID.randomUUID().toString());
        r.addProperty("OwnerGuid", owner);
        r.addProperty("ParentGuid", parent);
        r.addProperty("Name", name);
        r.addProperty("IsFolder", isFolder);
        r.addProperty("Length", 0);
        r.addProperty("AttachGuid", isFolder.equals("1") ? "" : UUID.randomUUID().toString());
        r.addProperty("CreateDate", now());
        s.rows(T).add(r);
        return r;
    }

    /** The caller's own row named by FileGuid. */
    static JsonObject own(OaServer s, OaServer.Call c) {
        JsonObject r = s.find(T, "Guid", c.s("FileGuid"));
        if (r == null) throw new OaServer.Fail("文件不存在");
        if (!str(CoreMethods.user(s, c), "UserGuid").equals(str(r, "OwnerGuid"))) throw new OaServer.Fail("无权操作该文件");
        return r;
    }

    static void remove(OaServer s, String guid) {
        for (JsonObject r : new ArrayList<>(s.rows(T))) if (guid.equals(str(r, "ParentGuid"))) remove(s, str(r, "Guid"));
        s.rows(T).removeIf(r -> guid.equals(str(r, "Guid")));
        s.blobs.remove("netdisk:" + guid);
    }

    static boolean shared(JsonObject r) {
        return !(str(r, "ShareOu") + str(r, "ShareUser") + str(r, "ShareRole")).isEmpty();
    }

    static boolean sharedWith(JsonObject r, JsonObject user) {
        String ou = str(r, "ShareOu");
        return ou.equals("ALL") || (!ou.isEmpty() && ou.contains(str(user, "OUGuid")))
                || (!str(r, "ShareUser").isEmpty() && str(r, "ShareUser").contains(str(user, "UserGuid")));
    }
}
