-- Seed data of the backend stand-in: BPM.

-- Transactions of the BPM screens (module 2) and of the test flow
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('2', 1, 1, 'BANDEJA DE TAREAS', 'pages/bpm/inbox.xhtml', 'N'),
  ('2', 2, 1, 'ASIGNACION DE TAREAS', 'pages/bpm/assignments.xhtml', 'N'),
  ('2', 3, 1, 'MONITOREO DE FLUJOS', 'pages/bpm/transactionLog.xhtml', 'N'),
  ('2', 4, 1, 'FLUJOS FINALIZADOS', 'pages/bpm/endedFlows.xhtml', 'N'),
  ('2', 5, 1, 'EXPORTAR FLUJOS', 'pages/bpm/exportFlows.xhtml', 'N'),
  ('2', 10, 1, 'FLUJOS', 'pages/bpm/flows.xhtml', 'Y'),
  ('2', 11, 1, 'REGLAS', 'pages/bpm/rules.xhtml', 'Y'),
  ('2', 12, 1, 'GRUPOS', 'pages/bpm/groups.xhtml', 'Y'),
  ('2', 13, 1, 'USUARIOS POR GRUPO', 'pages/bpm/groupsUsers.xhtml', 'N'),
  ('2', 14, 1, 'NOTIFICACIONES', 'pages/bpm/notify.xhtml', 'Y'),
  ('2', 15, 1, 'CAMPOS', 'pages/bpm/fields.xhtml', 'Y'),
  ('2', 16, 1, 'ORIGEN DE CAMPOS', 'pages/bpm/fieldTransactionOrigin.xhtml', 'N'),
  ('2', 17, 1, 'MAPEO DE CAMPOS', 'pages/bpm/fieldTransactionMapping.xhtml', 'N'),
  ('2', 18, 1, 'SERVIDOR DE TAREAS', 'pages/bpm/taskServer.xhtml', 'N'),
  ('2', 90, 1, 'PRUEBA INICIO DE FLUJO', 'pages/bpm/pruebaInicioFlujo.xhtml', 'N'),
  ('2', 91, 1, 'TAREA DE PRUEBA', 'pages/bpm/bpmCatalog.xhtml', 'N');

-- Menu level 5 of menu 1
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 5, 5);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 5, 'ES', 'BPM');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 5, '2', 1, 1, 1), (1, 5, '2', 2, 1, 2), (1, 5, '2', 3, 1, 3), (1, 5, '2', 4, 1, 4),
  (1, 5, '2', 5, 1, 5), (1, 5, '2', 90, 1, 6);
INSERT INTO TgeneMenuSubLevel (menucode, levelcode, sublevel, presentationorder) VALUES (1, 5, 1, 7);
INSERT INTO TgeneMenuSubLevelDesc (menucode, levelcode, sublevel, languagecode, description) VALUES (1, 5, 1, 'ES',
  'CONFIGURACION BPM');
INSERT INTO TgeneMenuSubLevelTran (menucode, levelcode, sublevel, transactionmodule, transactioncode,
  transactionversion, presentationorder) VALUES (1, 5, 1, '2', 10, 1, 1), (1, 5, 1, '2', 11, 1, 2),
  (1, 5, 1, '2', 12, 1, 3), (1, 5, 1, '2', 13, 1, 4), (1, 5, 1, '2', 14, 1, 5), (1, 5, 1, '2', 15, 1, 6),
  (1, 5, 1, '2', 16, 1, 7), (1, 5, 1, '2', 17, 1, 8), (1, 5, 1, '2', 18, 1, 9);

-- BPM groups and their users
INSERT INTO TbpmGroups (companycode, groupcode, description) VALUES (1, 'BPMTEST', 'GRUPO DE PRUEBA'),
  (1, 'REVISORES', 'REVISORES');
INSERT INTO TbpmGroupsUsers (companycode, groupcode, usercode) VALUES (1, 'BPMTEST', 'admin');
INSERT INTO TbpmFlows (companycode, flowcode) VALUES (1, 'PRUEBA');

-- Flows of the process engine stand-in (see BpmEngine): the test flow started by 2-90, two steps on 2-91
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES
  (1, '2', 90, 1, 1, 'REVISAR CATALOGO', '2', 91, 1, 'BPMTEST', NULL),
  (2, '2', 90, 1, 2, 'APROBAR CATALOGO', '2', 91, 1, NULL, NULL);

-- Configuration read by the BPM screens
INSERT INTO TgeneCatalog (pk, description) VALUES ('NOTIFYTOCATALOG', 'NOTIFICAR A');
INSERT INTO TgeneCatalogDetail (catalog, catalogcode, description) VALUES ('USR', 'NOTIFYTOCATALOG', 'USUARIO'),
  ('GRP', 'NOTIFYTOCATALOG', 'GRUPO');
INSERT INTO TgeneServices (pk, automatic) VALUES ('TAREASBPM', 'Y');
INSERT INTO TbpmField (pk, description) VALUES ('csolicitud', 'CODIGO DE SOLICITUD'),
  ('numerotransaccion', 'NUMERO DE TRANSACCION');
INSERT INTO TbpmRules (companycode, rulecode, description, filetype, packagename, parametertype, snapshot)
VALUES (1, 'VALIDARSOLICITUD', 'VALIDAR SOLICITUD', 'R', 'maia.rules', 'java.util.Map', 'LATEST');
