-- Seed data of the backend stand-in: security screens.

-- Transactions of the security screens (module 1, 100..199)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('1', 100, 1, 'PERFILES', 'pages/security/profile.xhtml', 'Y'),
  ('1', 101, 1, 'MENU POR PERFIL', 'pages/security/menuProfile.xhtml', 'Y'),
  ('1', 102, 1, 'HORARIO POR PERFIL', 'pages/security/profileHorary.xhtml', 'N'),
  ('1', 103, 1, 'POLITICA DE CLAVES', 'pages/security/password.xhtml', 'N'),
  ('1', 104, 1, 'TERMINALES', 'pages/security/terminal.xhtml', 'N'),
  ('1', 110, 1, 'CREACION DE USUARIOS', 'pages/security/userPerfilAssiggnation.xhtml', 'N'),
  ('1', 111, 1, 'MODIFICACION DE USUARIOS', 'pages/security/modifyUser.xhtml', 'N'),
  ('1', 112, 1, 'ACTIVACION DE USUARIOS', 'pages/security/activateUser.xhtml', 'N'),
  ('1', 113, 1, 'CLAVE DE USUARIOS', 'pages/security/userChangePassAdmin.xhtml', 'N'),
  ('1', 130, 1, 'AUDITORIA', 'pages/security/auditReport.xhtml', 'N'),
  ('1', 131, 1, 'REPORTES DE USUARIOS', 'pages/security/reportUser.xhtml', 'N'),
  ('1', 140, 1, 'CERTIFICADOS DE FIRMA', 'pages/security/certificados.xhtml', 'Y');

-- Menu level 1 SEGURIDAD (1-122 CAMBIO DE CLAVE is in seed.sql)
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES
  (1, 1, '1', 100, 1, 2), (1, 1, '1', 101, 1, 3), (1, 1, '1', 102, 1, 4), (1, 1, '1', 103, 1, 5),
  (1, 1, '1', 104, 1, 6), (1, 1, '1', 110, 1, 7), (1, 1, '1', 111, 1, 8), (1, 1, '1', 112, 1, 9),
  (1, 1, '1', 113, 1, 10), (1, 1, '1', 130, 1, 11), (1, 1, '1', 131, 1, 12), (1, 1, '1', 140, 1, 13);

-- Catalogs: user status and days of the week
INSERT INTO TgeneCatalog (pk, description) VALUES ('USERSTATUS', 'ESTADO DEL USUARIO'), ('DAYS', 'DIAS DE LA SEMANA');
INSERT INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) VALUES
  ('ACT', 'USERSTATUS', 'ACTIVO', 'ACT'), ('ENT', 'USERSTATUS', 'INGRESADO', 'ENT'),
  ('BLQ', 'USERSTATUS', 'BLOQUEADO', 'BLQ'), ('INA', 'USERSTATUS', 'INACTIVO', 'INA'),
  ('1', 'DAYS', 'DOMINGO', '1'), ('2', 'DAYS', 'LUNES', '2'), ('3', 'DAYS', 'MARTES', '3'),
  ('4', 'DAYS', 'MIERCOLES', '4'), ('5', 'DAYS', 'JUEVES', '5'), ('6', 'DAYS', 'VIERNES', '6'),
  ('7', 'DAYS', 'SABADO', '7');

-- Profiles and a terminal
INSERT INTO TsafeProfile (pk, description) VALUES ('CONSULTA', 'CONSULTAS'), ('OPERADOR', 'OPERADOR DE ARMAS');
INSERT INTO TsafeTerminal (companycode, terminalcode, branchcode, officecode, areacode) VALUES (1, '1', 1, 1, 1);

-- Persons and users of the security job tests: two users that change their own password, two persons without user
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (901, TIMESTAMP '2999-12-31 00:00:00', 'SEGURA PEREZ ANA', '1700000901', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (902, TIMESTAMP '2999-12-31 00:00:00', 'SEGURA LOPEZ BRUNO', '1700000902', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (903, TIMESTAMP '2999-12-31 00:00:00', 'CLAVIJO RUIZ CARLA', '1700000903', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (904, TIMESTAMP '2999-12-31 00:00:00', 'CLAVIJO MORA DIEGO', '1700000904', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TsafeUserDetail (usercode, personcode, dateto, nickname, companycode, branchcode, officecode, areacode,
  channelcode, languagecode, changepassword, isuserbpm, password, userstatuscatalog, userstatuscatalogcode) VALUES
  ('asegura', 901, TIMESTAMP '2999-12-31 00:00:00', 'ASEGURA', 1, 1, 1, 1, 'OFI', 'ES', 'N', 'N',
  'b615b187a2759a4603ff352d5ee4060fb5d28dce', 'ACT', 'USERSTATUS'),
  ('bsegura', 902, TIMESTAMP '2999-12-31 00:00:00', 'BSEGURA', 1, 1, 1, 1, 'OFI', 'ES', 'N', 'N',
  'b615b187a2759a4603ff352d5ee4060fb5d28dce', 'ACT', 'USERSTATUS');
INSERT INTO TsafeUserProfile (usercode, profilecode, dateto) VALUES
  ('asegura', 'ADMIN', TIMESTAMP '2999-12-31 00:00:00'), ('bsegura', 'ADMIN', TIMESTAMP '2999-12-31 00:00:00');

-- Audited tables: each save of one leaves its audit (TsafeAudit, TsafeAuditInsDel)
INSERT INTO TgeneEntity (tname, log) VALUES ('TSAFEUSERDETAIL', '1'), ('TSAFEPROFILE', '1');

-- Users waiting for activation: one just created (ENT) and one blocked (BLQ)
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (905, TIMESTAMP '2999-12-31 00:00:00', 'ESPINOZA VERA ELISA', '1700000905', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (906, TIMESTAMP '2999-12-31 00:00:00', 'ESPINOZA CANO FELIPE', '1700000906', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TsafeUserDetail (usercode, personcode, dateto, nickname, companycode, branchcode, officecode, areacode,
  channelcode, languagecode, changepassword, isuserbpm, password, userstatuscatalog, userstatuscatalogcode) VALUES
  ('eespinoza', 905, TIMESTAMP '2999-12-31 00:00:00', 'EESPINOZA', 1, 1, 1, 1, 'OFI', 'ES', 'Y', 'N', NULL, 'ENT',
  'USERSTATUS'),
  ('fespinoza', 906, TIMESTAMP '2999-12-31 00:00:00', 'FESPINOZA', 1, 1, 1, 1, 'OFI', 'ES', 'N', 'N',
  'b615b187a2759a4603ff352d5ee4060fb5d28dce', 'BLQ', 'USERSTATUS');
INSERT INTO TsafeUserProfile (usercode, profilecode, dateto) VALUES
  ('eespinoza', 'CONSULTA', TIMESTAMP '2999-12-31 00:00:00'), ('fespinoza', 'CONSULTA', TIMESTAMP '2999-12-31 00:00:00');
